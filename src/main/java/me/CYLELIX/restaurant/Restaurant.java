/*
 * Runs a take-out restaurant on a Bukkit server. A player registers one pressure-plate table by
 * command, orders from a menu opened with a book, and a villager delivers the food beside that
 * table, where the player later collects it. Two YAML files hold the shared state:
 * takeouttables.yml maps each player name to a "world/x/y/z" table position, and insidetables.yml
 * maps each player name to up to nine stored items plus an amount counter. The event handlers
 * guard each table plate and the block below it (its base) against breaking, explosions and use by
 * other players. An order flows from onClick through sendFood to foodSent, which runs 50 ticks
 * later and writes the item into insidetables.yml; opening the table and clicking an item then
 * drops the stored items through addItem.
 */
package me.CYLELIX.restaurant;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Restaurant extends JavaPlugin implements Listener{
		
	/**
	 * Handle to takeouttables.yml; tablesGet holds its parsed content, keyed by player name with
	 * "world/x/y/z" string values.
	 */
	File tables = null;
	
	FileConfiguration tablesGet = null;
	
	/**
	 * Handle to insidetables.yml; insideTablesGet keys entries as "<player>.<n>" with
	 * "typeId/name" values, plus "<player>.amount" counting filled slots.
	 */
	File insideTables = null;
	
	FileConfiguration insideTablesGet = null;
	
	// Display name that marks delivered food items so nobody can pick them up
	String NOPICKUPITEM = ChatColor.MAGIC + "█&kXDZDWRA&bD&8&lU&c&lM&9&lM&c&oY&kXDZDWRA█";
							
	/**
	 * Chat prefix put before the plugin's messages.
	 */
	String starter = ChatColor.BLACK + "[" + ChatColor.AQUA + "Restaurant" + ChatColor.BLACK + "]" + ChatColor.YELLOW + " ";
						
	/**
	 * The listener is registered first, then the data folder is created so the YAML files below
	 * can be created inside it.
	 */
	public void onEnable(){
		
		getServer().getPluginManager().registerEvents(this, this);
		
		getDataFolder().mkdirs();
		
		tables = new File(getDataFolder().toString() + "/takeouttables.yml");
		
		// Loading happens before the existence check; a missing file gives an empty configuration,
		// and createNewFile then leaves an empty file for later saves.
		tablesGet = YamlConfiguration.loadConfiguration(tables);
		
		if(tables.exists() == false){
			
			try{
				
				tables.createNewFile();
				
			}catch (IOException e){
				
				e.printStackTrace();
			}
		}
		
		insideTables = new File(getDataFolder().toString() + "/insidetables.yml");
		
		insideTablesGet = YamlConfiguration.loadConfiguration(insideTables);
		
		if(insideTables.exists() == false){
			
			try{
				
				insideTables.createNewFile();
				
			}catch (IOException e){
				
				e.printStackTrace();
			}
		}
		
		// saveDefaultConfig runs only when no config.yml exists, so a server owner's edits are
		// kept; reloadConfig then supplies the menu entries read by openMenu.
		File config = new File(getDataFolder().toString() + "/config.yml");
		
		if(config.exists() == false){
			
			saveDefaultConfig();
		}
		
		reloadConfig();
	}
	
	/**
	 * Table positions are written to disk on every set and unset, so only the stored-item file is
	 * flushed here.
	 */
	public void onDisable(){
		
		try{
			
			insideTablesGet.save(insideTables);
			
		}catch (IOException e){
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles /Restaurant takeout Menu and /Restaurant takeout table set|unset for players only;
	 * other senders fall through to the final return, and every branch returns false whether or
	 * not it succeeded.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String command, String[] args){
		
		if(sender instanceof Player){
			
			Player p = (Player) sender;
			
			// Help lines printed whenever an argument is missing.
			String[] commands = {
					"/Restaurant takeout Menu",
					"/Restaurant takeout table <set/unset>",
			};
			
			int cmdlength = commands.length;
			
			// Compares the label used to invoke the command, not cmd.getName().
			if(command.equalsIgnoreCase("Restaurant")){
				
				if(args.length == 0){
					
					p.sendMessage("   " + starter);

					for(int i = 0; i < cmdlength; i++){
						
		 				p.sendMessage(commands[i]);
					}
					
					return false;
					
				}else if(args[0].equalsIgnoreCase("takeout")){
					
					if(args.length == 1){
						
						p.sendMessage("   " + starter);

						for(int i = 0; i < cmdlength; i++){
							
			 				p.sendMessage(commands[i]);
						}
						
						return false;
						
					}else if(args[1].equalsIgnoreCase("table")){
						
						if(args.length == 2){
							
							p.sendMessage("   " + starter);

							for(int i = 0; i < cmdlength; i++){
								
				 				p.sendMessage(commands[i]);
							}
							
							return false;
							
						}else if(args[2].equalsIgnoreCase("set")){
							
							// One table per player: the player name is the key, so a second set is
							// refused until unset removes it.
							if(tablesGet.isSet(p.getName()) == true){
								
								p.sendMessage(starter + "You already have a table set! Please delete that table first!");
								
							}else{
								
								// Takes the block the player is facing, at most 5 blocks away;
								// with a null set only air is looked through.
								Block block = p.getTargetBlock(null, 5);
								
								int id = block.getTypeId();
								
								if(id != 70){
									
									p.sendMessage(starter + "You must be facing a stone pressure-plate to set a take-out table!");
									
									return false;
									
								}else{
									
									Location bl = block.getLocation();
									
									boolean blocked = false;
									
									// Scans every registered table so a new one is placed neither
									// on another plate nor on another plate's base, the block just
									// below it. Example: an existing table at world/10.0/64.0/-3.0
									// refuses a target at y 64.0 (the plate) and at y 63.0 (its
									// base).
									Set<String> tablesList = tablesGet.getKeys(false);
									
									for(String playerName : tablesList){
									
										String location = (String) tablesGet.get(playerName.toString());
										
										// Splits into at most four parts, read as world name, x, y
										// and z. Example: "world/10.0/64.0/-3.0" gives x 10.0, y
										// 64.0, z -3.0.
										String[] getLocation = location.split("/", 4);
										
										World locWorld = Bukkit.getWorld(getLocation[0]);
										
										double x = Double.parseDouble(getLocation[1]);
										
										double y = Double.parseDouble(getLocation[2]);
										
										double z = Double.parseDouble(getLocation[3]);
										
										Location finalLocation = new Location(locWorld, x, y, z);
										
										// Worlds are compared with ==, so they match only when
										// Bukkit.getWorld returned the same object as the block's
										// world.
										if(finalLocation.getWorld() == bl.getWorld() && finalLocation.getX() == bl.getX() && finalLocation.getY() == bl.getY() && finalLocation.getZ() == bl.getZ()){
											
											p.sendMessage(starter + "You can not set a table down on someone else's table!");
											
											blocked = true;
											
										}else if(finalLocation.getWorld() == bl.getWorld() && finalLocation.getX() == bl.getX() && finalLocation.getY() - 1 == bl.getY() && finalLocation.getZ() == bl.getZ()){
											
											p.sendMessage(starter + "You can not set a table down on someone else's table base!");
											
											blocked = true;
										}
									}
									
									// blocked stays false only if no table matched; the loop does
									// not stop early, so one message is sent per matching table.
									if(!blocked){
										
										// Block locations have whole-number coordinates, so the
										// saved doubles read back exactly and later == comparisons
										// on them hold. Example: a plate at 10, 64, -3 in "world"
										// is saved as "world/10.0/64.0/-3.0".
										tablesGet.set(p.getName().toString(), bl.getWorld().getName() + "/" + bl.getX() + "/" + bl.getY() + "/" + bl.getZ());
										
										p.sendMessage(starter + "Saved your table location!");
										
										try{
											
											tablesGet.save(tables);
											
										}catch(IOException e){
											
											e.printStackTrace();
										}
									}
									return false;
								}
							}
						}else if(args[2].equalsIgnoreCase("unset")){
							
							// Setting the player's key to null removes the table position, and in
							// the second file every stored item and the amount counter, in one
							// step; it runs even if the player had no table.
							tablesGet.set(p.getName(), null);
							
							insideTablesGet.set(p.getName(), null);
							
							p.sendMessage(starter + "Removed your take-out table!");
							
							try{
								
								tablesGet.save(tables);
								
								insideTablesGet.save(insideTables);
								
							}catch(IOException e){
								
								e.printStackTrace();
							}
						}
					}else if(args[1].equalsIgnoreCase("Menu")){
						
						Menu(p);
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Gives the player one book named "Menu" in blue; onInteract opens the order menu only for a
	 * book with exactly this name.
	 */
	public void Menu(Player p){
		
		ItemStack Menu = new ItemStack(Material.BOOK, 1);
		
		ItemMeta menuData = Menu.getItemMeta();
		
		menuData.setDisplayName(ChatColor.BLUE + "Menu");
		
		Menu.setItemMeta(menuData);
		
		p.getInventory().addItem(Menu);
		
		p.sendMessage(starter + "Heres a Menu!");
	}
	
	/**
	 * LOW priority with ignoreCancelled lets this run early and skip explosions already cancelled.
	 * Each block in the blast is tested against every table plate and its base, and matches are
	 * taken out of the blast list so those blocks survive.
	 */
	@EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
	public void handleExplosion(EntityExplodeEvent event){
		
		Iterator<Block> iter = event.blockList().iterator();
		
		while (iter.hasNext()){
			
			Block b = iter.next();
			
			Location blockLoc = b.getLocation();
			
			// The table list is fetched again for each exploded block, so the work grows with
			// blocks times tables.
			Set<String> tablesList = tablesGet.getKeys(false);

				for(String playerName : tablesList){
				
					String location = (String) tablesGet.get(playerName.toString());
					
					String[] getLocation = location.split("/", 4);
					
					World locWorld = Bukkit.getWorld(getLocation[0]);
					
					double x = Double.parseDouble(getLocation[1]);
					
					double y = Double.parseDouble(getLocation[2]);
					
					double z = Double.parseDouble(getLocation[3]);
					
					Location finalLocation = new Location(locWorld, x, y, z);
					
					if((blockLoc.getWorld() == finalLocation.getWorld() && blockLoc.getX() == finalLocation.getX()  && blockLoc.getY() == finalLocation.getY() && blockLoc.getZ() == finalLocation.getZ())
				   	|| (blockLoc.getWorld() == finalLocation.getWorld() && blockLoc.getX() == finalLocation.getX() && blockLoc.getY() == finalLocation.getY() - 1 && blockLoc.getZ() == finalLocation.getZ())){
						
						iter.remove();
					}
				}
		}
	}
	
	/**
	 * Breaking is cancelled in two cases: a stone pressure plate at a table position, or a block
	 * of any other type directly below a table position.
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent e){
		
		Player p = e.getPlayer();
		
		if(e.getBlock() == null){
			
			return;
			
		}else if(e.getBlock().getType() == null){
			
			return;
		}
		
		// Plates are checked only against table positions; every other block type is checked only
		// against base positions one below.
		if(e.getBlock().getType().equals(Material.STONE_PLATE)){
			
			Set<String> tablesList = tablesGet.getKeys(false);
			
			for(String playerName : tablesList){
			
				String location = (String) tablesGet.get(playerName.toString());
				
				String[] getLocation = location.split("/", 4);
				
				World locWorld = Bukkit.getWorld(getLocation[0]);
				
				double x = Double.parseDouble(getLocation[1]);
				
				double y = Double.parseDouble(getLocation[2]);
				
				double z = Double.parseDouble(getLocation[3]);
				
				Location finalLocation = new Location(locWorld, x, y, z);
				
				if(e.getBlock().getLocation().getWorld() == finalLocation.getWorld() && e.getBlock().getLocation().getX() == finalLocation.getX() && e.getBlock().getLocation().getY() == finalLocation.getY() && e.getBlock().getLocation().getZ() == finalLocation.getZ()){
					
					e.setCancelled(true);
					
					if(p != null){
						p.sendMessage(starter + "You can not destroy a table! Please unset that table to destroy it!");
					}
				}
			}
		}else{
				
			Set<String> tablesList = tablesGet.getKeys(false);
			
			for(String playerName : tablesList){
			
				String location = (String) tablesGet.get(playerName.toString());
				
				String[] getLocation = location.split("/", 4);
				
				World locWorld = Bukkit.getWorld(getLocation[0]);
				
				double x = Double.parseDouble(getLocation[1]);
				
				double y = Double.parseDouble(getLocation[2]);
				
				double z = Double.parseDouble(getLocation[3]);
				
				Location finalLocation = new Location(locWorld, x, y, z);
				
				if(e.getBlock().getLocation().getWorld() == finalLocation.getWorld() && e.getBlock().getLocation().getX() == finalLocation.getX() && e.getBlock().getLocation().getY() == finalLocation.getY() - 1 && e.getBlock().getLocation().getZ() == finalLocation.getZ()){
					
					e.setCancelled(true);
					
					if(p != null){
						p.sendMessage(starter + "You can not destroy a table! Please unset that table to destroy it!");
					}
				}
			}
		}
	}
	
	/**
	 * Runs two independent checks on each interaction: a right-click with the menu book, and a
	 * right-click on a table plate or base.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		
		Player p = e.getPlayer();
		
		ItemMeta handMeta = p.getItemInHand().getItemMeta();
				
		// Item meta and display name are tested for null before the name comparison, since an
		// unnamed item has no display name.
		if(handMeta != null){
			
			if(handMeta.getDisplayName() != null){
			
				if(p.getItemInHand().getType().equals(Material.BOOK) && (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) && handMeta.getDisplayName().equals(ChatColor.BLUE + "Menu")){
					
					// Ordering needs a table, because sendFood later reads the table position to
					// place the delivery.
					if(tablesGet.isSet(p.getName().toString())){
						
						openMenu(p);
						
					}else{
						
						p.sendMessage(starter + "You do not have a take out table set! Please set one to order food!");
					}
				}
			}
		}
		
		if(e.getClickedBlock() != null && e.getAction() == Action.RIGHT_CLICK_BLOCK){
			
			Set<String> tablesList = tablesGet.getKeys(false);
			
			for(String playerName : tablesList){
				
				String location = (String) tablesGet.get(playerName.toString());
				
				String[] getLocation = location.split("/", 4);
				
				World locWorld = Bukkit.getWorld(getLocation[0]);
				
				double x = Double.parseDouble(getLocation[1]);
				
				double y = Double.parseDouble(getLocation[2]);
				
				double z = Double.parseDouble(getLocation[3]);
				
				Location finalLocation = new Location(locWorld, x, y, z);
				
				// A click on a plate is cancelled, so the plate's own right-click action does not
				// run; only the owner gets the stored-items view.
				if(e.getClickedBlock().getLocation().getWorld() == finalLocation.getWorld() && e.getClickedBlock().getLocation().getX() == finalLocation.getX() && e.getClickedBlock().getLocation().getY() == finalLocation.getY() && e.getClickedBlock().getLocation().getZ() == finalLocation.getZ()){
					
					e.setCancelled(true);

					if(playerName.equals(p.getName().toString()) == false){

						p.sendMessage(starter + "That is " + playerName + "'s table! You can not open that!");
						
					}else{
						
						// The title "<name>'s Table" is what onClick matches to treat a click as a
						// collection request. Stored key n fills inventory slot n-1, e.g. key ".3"
						// goes to slot 2.
						Inventory table = Bukkit.getServer().createInventory(p, 9, p.getName().toString() + "'s Table");
						
						// Keys ".2" to ".9" are read only when ".1" exists; otherwise an empty
						// inventory titled "Table" opens, which onClick does not match.
						if(insideTablesGet.isSet(p.getName().toString() + ".1")){
							
							String tableI0 = insideTablesGet.getString(p.getName().toString() + ".1");
							
							// A split limit of 2 keeps any slash inside the name; & is turned back
							// into § so stored colour codes show.
							String[] tableI0ID = tableI0.split("/", 2);
							
							table.setItem(0, new ItemStack(Integer.parseInt(tableI0ID[0]), 1));
							
							ItemMeta table0Meta = table.getItem(0).getItemMeta();
							
							table0Meta.setDisplayName(tableI0ID[1].replaceAll("&", "§"));
							
							table.getItem(0).setItemMeta(table0Meta);
							
							if(insideTablesGet.isSet(p.getName().toString() + ".2")){
								
								String tableI1 = insideTablesGet.getString(p.getName().toString() + ".2");
							
								String[] tableI1ID = tableI1.split("/", 2);
								
								table.setItem(1, new ItemStack(Integer.parseInt(tableI1ID[0]), 1));
								
								ItemMeta table1Meta = table.getItem(1).getItemMeta();
								
								table1Meta.setDisplayName(tableI1ID[1].replaceAll("&", "§"));
								
								table.getItem(1).setItemMeta(table1Meta);
							}
							
							if(insideTablesGet.isSet(p.getName().toString() + ".3")){
								
								String tableI2 = insideTablesGet.getString(p.getName().toString() + ".3");
							
								String[] tableI2ID = tableI2.split("/", 2);
								
								table.setItem(2, new ItemStack(Integer.parseInt(tableI2ID[0]), 1));
								
								ItemMeta table2Meta = table.getItem(2).getItemMeta();
								
								table2Meta.setDisplayName(tableI2ID[1].replaceAll("&", "§"));
								
								table.getItem(2).setItemMeta(table2Meta);
							}
							
							if(insideTablesGet.isSet(p.getName().toString() + ".4")){
								
								String tableI3 = insideTablesGet.getString(p.getName().toString() + ".4");
							
								String[] tableI3ID = tableI3.split("/", 2);
								
								table.setItem(3, new ItemStack(Integer.parseInt(tableI3ID[0]), 1));
								
								ItemMeta table3Meta = table.getItem(3).getItemMeta();
								
								table3Meta.setDisplayName(tableI3ID[1].replaceAll("&", "§"));
								
								table.getItem(3).setItemMeta(table3Meta);
							}
							
							if(insideTablesGet.isSet(p.getName().toString() + ".5")){
								
								String tableI4 = insideTablesGet.getString(p.getName().toString() + ".5");
							
								String[] tableI4ID = tableI4.split("/", 2);
								
								table.setItem(4, new ItemStack(Integer.parseInt(tableI4ID[0]), 1));
								
								ItemMeta table4Meta = table.getItem(4).getItemMeta();
								
								table4Meta.setDisplayName(tableI4ID[1].replaceAll("&", "§"));
								
								table.getItem(4).setItemMeta(table4Meta);
							}
							
							if(insideTablesGet.isSet(p.getName().toString() + ".6")){
								
								String tableI5 = insideTablesGet.getString(p.getName().toString() + ".6");
							
								String[] tableI5ID = tableI5.split("/", 2);
								
								table.setItem(5, new ItemStack(Integer.parseInt(tableI5ID[0]), 1));
								
								ItemMeta table5Meta = table.getItem(5).getItemMeta();
								
								table5Meta.setDisplayName(tableI5ID[1].replaceAll("&", "§"));
								
								table.getItem(5).setItemMeta(table5Meta);
							}
							
							if(insideTablesGet.isSet(p.getName().toString() + ".7")){
								
								String tableI6 = insideTablesGet.getString(p.getName().toString() + ".7");
							
								String[] tableI6ID = tableI6.split("/", 2);
								
								table.setItem(6, new ItemStack(Integer.parseInt(tableI6ID[0]), 1));
								
								ItemMeta table6Meta = table.getItem(6).getItemMeta();
								
								table6Meta.setDisplayName(tableI6ID[1].replaceAll("&", "§"));
								
								table.getItem(6).setItemMeta(table6Meta);
							}
							
							if(insideTablesGet.isSet(p.getName().toString() + ".8")){
								
								String tableI7 = insideTablesGet.getString(p.getName().toString() + ".8");
							
								String[] tableI7ID = tableI7.split("/", 2);
								
								table.setItem(7, new ItemStack(Integer.parseInt(tableI7ID[0]), 1));
								
								ItemMeta table7Meta = table.getItem(7).getItemMeta();
								
								table7Meta.setDisplayName(tableI7ID[1].replaceAll("&", "§"));
								
								table.getItem(7).setItemMeta(table7Meta);
							}
							
							if(insideTablesGet.isSet(p.getName().toString() + ".9")){
								
								String tableI8 = insideTablesGet.getString(p.getName().toString() + ".9");
							
								String[] tableI8ID = tableI8.split("/", 2);
								
								table.setItem(8, new ItemStack(Integer.parseInt(tableI8ID[0]), 1));
								
								ItemMeta table8Meta = table.getItem(8).getItemMeta();
								
								table8Meta.setDisplayName(tableI8ID[1].replaceAll("&", "§"));
								
								table.getItem(8).setItemMeta(table8Meta);
							}
							
							p.openInventory(table);
							
						}else{
							
							Inventory none = Bukkit.getServer().createInventory(p, 9, "Table");
							
							p.openInventory(none);
						}
					}
				}else if(e.getClickedBlock().getLocation().getWorld() == finalLocation.getWorld() && e.getClickedBlock().getLocation().getX() == finalLocation.getX() && e.getClickedBlock().getLocation().getY() == finalLocation.getY() - 1 && e.getClickedBlock().getLocation().getZ() == finalLocation.getZ()){
					
					// The base is guarded like the plate, but the owner only gets a message here.
					e.setCancelled(true);

					if(playerName.equals(p.getName().toString()) == false){

						p.sendMessage(starter + "That is " + playerName + "'s table base! You can not open that!");
						
					}else{
						
						p.sendMessage(starter + "Right clicking on table base will have a function in the future! For now click the pressure plate to see your items!");
					}
				}
			}
		}
	}
	
	/**
	 * Builds a nine-slot "TakeOut Menu" from five config entries, Menu.ItemInSlot.1 to .5, each
	 * giving an item id and a name with & turned into §; slots 5 to 8 stay empty. Each Name must
	 * exist, since the string is used without a null check.
	 */
	public void openMenu(Player p){
		
		Inventory Menu = Bukkit.getServer().createInventory(p, 9, "TakeOut Menu");
		
		Menu.setItem(0, new ItemStack(getConfig().getInt("Menu.ItemInSlot.1.ItemID"), 1));
		
		ItemMeta menu0 = Menu.getItem(0).getItemMeta();
		
		menu0.setDisplayName(getConfig().getString("Menu.ItemInSlot.1.Name").replaceAll("&", "§"));
		
		Menu.getItem(0).setItemMeta(menu0);
		
		Menu.setItem(1, new ItemStack(getConfig().getInt("Menu.ItemInSlot.2.ItemID"), 1));
		
		ItemMeta menu1 = Menu.getItem(1).getItemMeta();
		
		menu1.setDisplayName(getConfig().getString("Menu.ItemInSlot.2.Name").replaceAll("&", "§"));
		
		Menu.getItem(1).setItemMeta(menu1);
		
		Menu.setItem(2, new ItemStack(getConfig().getInt("Menu.ItemInSlot.3.ItemID"), 1));
		
		ItemMeta menu2 = Menu.getItem(2).getItemMeta();
		
		menu2.setDisplayName(getConfig().getString("Menu.ItemInSlot.3.Name").replaceAll("&", "§"));
		
		Menu.getItem(2).setItemMeta(menu2);
		
		Menu.setItem(3, new ItemStack(getConfig().getInt("Menu.ItemInSlot.4.ItemID"), 1));
		
		ItemMeta menu3 = Menu.getItem(3).getItemMeta();
		
		menu3.setDisplayName(getConfig().getString("Menu.ItemInSlot.4.Name").replaceAll("&", "§"));
		
		Menu.getItem(3).setItemMeta(menu3);
		
		Menu.setItem(4, new ItemStack(getConfig().getInt("Menu.ItemInSlot.5.ItemID"), 1));
		
		ItemMeta menu4 = Menu.getItem(4).getItemMeta();
		
		menu4.setDisplayName(getConfig().getString("Menu.ItemInSlot.5.Name").replaceAll("&", "§"));
		
		Menu.getItem(4).setItemMeta(menu4);
		
		p.openInventory(Menu);
	}
	
	/**
	 * Dispatches on the inventory title: "TakeOut Menu" from openMenu and "<name>'s Table" from
	 * onInteract. Titles are the only link between those views and this handler, so changing one
	 * string means changing both sides.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e){
		
		Player p = (Player) e.getWhoClicked();
		
		Inventory inventory = e.getInventory();
		
		ItemStack clicked = e.getCurrentItem();
		
		if(inventory.getName().equals("TakeOut Menu")){
			
			if(clicked != null){
				
				// Each click while the menu is open is cancelled, so menu items cannot be taken
				// out.
				e.setCancelled(true);
				
				// A click in the player's own inventory below the menu orders nothing.
				ItemMeta clickedMeta = e.getRawSlot() < inventory.getSize() ? clicked.getItemMeta() : null;

				if(clickedMeta != null){
					
					// An order is refused once the counter reaches 9, matching the nine table
					// slots; a missing counter counts as room.
					if(!insideTablesGet.isSet(p.getName().toString() + ".amount") || !(insideTablesGet.getInt(p.getName().toString() + ".amount") >= 9)){

						if(clickedMeta.getDisplayName() != null){
							
							p.sendMessage(starter + "Ordered 1 " + clickedMeta.getDisplayName());
							
						}else{
							
							// Items without a custom name are announced by their material name,
							// e.g. BOOK becomes "Book".
							p.sendMessage(starter + "Ordered 1 " + name(clicked));
						}

						p.closeInventory();

						// The original name is saved before the item is renamed, so foodSent
						// stores what was ordered while the dropped copy carries the no-pickup
						// marker.
						String oldName = clickedMeta.getDisplayName();
						
						clickedMeta.setDisplayName(NOPICKUPITEM);
						
						// clicked is the stack from the menu inventory itself; openMenu builds a
						// new menu on each open, so the rename does not carry over to the next
						// menu.
						clicked.setItemMeta(clickedMeta);

						sendFood(p, clicked, oldName);
						
					}else{
						
						p.sendMessage(starter + "Your table is FULL, please empty it out and try again later!");
					}
				}else{
					
					p.sendMessage(starter + "Please select a food item! Not an empty slot!");
				}
			}
			
		}else if(inventory.getName().equals(p.getName().toString() + "'s Table")){
			
			// Any click on an item with meta in the owner's table view hands out every stored
			// item, not just the clicked one.
			if(clicked != null){
			
				ItemMeta clickedMeta = clicked.getItemMeta();
				
				if(clickedMeta != null){
					
					e.setCancelled(true);
					
					p.sendMessage("        " + starter);
					
					if(insideTablesGet.isSet(p.getName().toString() + ".1")){
						
						addItem(p, "1");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".2")){
						
						addItem(p, "2");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".3")){
						
						addItem(p, "3");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".4")){
						
						addItem(p, "4");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".5")){
						
						addItem(p, "5");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".6")){
						
						addItem(p, "6");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".7")){
						
						addItem(p, "7");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".8")){
						
						addItem(p, "8");
					}
					
					if(insideTablesGet.isSet(p.getName().toString() + ".9")){
						
						addItem(p, "9");
					}
					
					// addItem drops items into the world, so this hint is shown regardless of free
					// inventory space.
					p.sendMessage(ChatColor.ITALIC + "" + ChatColor.DARK_GRAY + "Check ground if inventory full!");
				}
					
			}
		}
	}
	
	/**
	 * Turns the stored value at "<player>.<setNumber>" back into an item, drops it at the player's
	 * eye location, removes the key, resets the amount counter to "0", saves and closes the
	 * inventory. Example: a value "<id>/&aSoup" yields one item of that id named "§aSoup".
	 */
	public void addItem(Player p, String setNumber){
		
		String item = insideTablesGet.getString(p.getName().toString() + "." + setNumber);
		
		String[] itemContents = item.split("/", 2);
		
		ItemStack itemIS = new ItemStack(Integer.parseInt(itemContents[0]), 1);
		
		ItemMeta itemIM = itemIS.getItemMeta();
		
		itemIM.setDisplayName(itemContents[1].replaceAll("&", "§"));
				
		itemIS.setItemMeta(itemIM);
		
		p.getWorld().dropItem(p.getEyeLocation(), itemIS);
				
		p.sendMessage(ChatColor.YELLOW + "     Recieved + " + itemIS.getItemMeta().getDisplayName());
				
		insideTablesGet.set(p.getName().toString() + "." + setNumber, null);

		insideTablesGet.set(p.getName().toString() + ".amount", "0");

		try{
			
			insideTablesGet.save(insideTables);
			
		}catch (IOException e){
			
			e.printStackTrace();
		}

		// Called once per stored item by onClick; after the first call the view is already closed.
		p.closeInventory();
	}
	
	/**
	 * Cancels player pickup of any dropped item named NOPICKUPITEM, which keeps the delivery drop
	 * on the ground until foodSent removes it.
	 */
	@EventHandler
	public void onPickUp(PlayerPickupItemEvent e){
		
		ItemMeta im = e.getItem().getItemStack().getItemMeta();
		
		if(im.getDisplayName() == null){
			
			return;
		}
		
		if(im.getDisplayName().equals(NOPICKUPITEM)){

			e.setCancelled(true);
		}
	}
	
	/**
	 * Same check for inventories picking up dropped items, such as hoppers, so the delivery drop
	 * cannot be collected that way either.
	 */
	@EventHandler
	public void pickUp(InventoryPickupItemEvent e){
		
		ItemMeta im = e.getItem().getItemStack().getItemMeta();
		
		if(im.getDisplayName() == null){
			
			return;
		}
		
		if(im.getDisplayName().equals(NOPICKUPITEM)){

			e.setCancelled(true);
		}
	}
	
	/**
	 * Places the delivery one block along +x from the plate, spawns a villager there with slowness
	 * and drops the renamed item at the same spot. The scheduled task runs on the main thread 50
	 * ticks later (2.5 seconds at 20 ticks per second) and passes the same villager, drop, player
	 * and item to foodSent. The player must have a table, since the stored string is split without
	 * a null check.
	 */
	public void sendFood(final Player p, final ItemStack clicked, final String oldName){
		
		String location = (String) tablesGet.get(p.getName().toString());
		
		String[] getLocation = location.split("/", 4);
		
		World locWorld = Bukkit.getWorld(getLocation[0]);
		
		double x = Double.parseDouble(getLocation[1]);
		
		double y = Double.parseDouble(getLocation[2]);
		
		double z = Double.parseDouble(getLocation[3]);
		
		// Example: a table at 10.0/64.0/-3.0 puts villager and item at 11.0, 64.0, -3.0.
		Location finalLocation = new Location(locWorld, x + 1, y, z);
		
		final Villager v = locWorld.spawn(finalLocation, Villager.class);
		
		v.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1345294336, 6));
		
		final Entity drop = v.getWorld().dropItemNaturally(finalLocation, clicked);
		
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			
			@Override
			public void run(){
				
				foodSent(v, drop, p, clicked, oldName);
			}
			
		}, 50L);
	}
	
	/**
	 * Runs after the delay: the villager takes 100 damage and gets invisibility, the drop is
	 * removed, and the order is written only if the player still has a table. The item goes to key
	 * amount+1, then amount grows by one. Example: amount 2 stores "<id>/<name>" at "<player>.3"
	 * and sets amount to 3.
	 */
	public void foodSent(Villager v, Entity drop, Player p, ItemStack item, String oldName){
		
		v.damage(100);
		
		v.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 20000, 1));
		
		drop.remove();
		
		if(tablesGet.isSet(p.getName().toString())){
						
			// A missing counter is created as "0" first, so the first key written is ".1".
			if(!insideTablesGet.isSet(p.getName().toString() + ".amount")){

				insideTablesGet.set(p.getName().toString() + ".amount", "0");

				try{
					
					insideTablesGet.save(insideTables);
					
				}catch (IOException e){
					
					e.printStackTrace();
				}
			}

			if(oldName != null){

				// § is stored as &, the form that onInteract and addItem turn back into colour
				// codes.
				insideTablesGet.set(p.getName().toString() + "." + (insideTablesGet.getInt(p.getName().toString() + ".amount") + 1), item.getTypeId() + "/" + oldName.replaceAll("§", "&"));
				
				insideTablesGet.set(p.getName().toString() + ".amount", insideTablesGet.getInt(p.getName().toString() + ".amount") + 1);

			}else{

				// Unnamed items are stored under their material name from name().
				insideTablesGet.set(p.getName().toString() + "." + (insideTablesGet.getInt(p.getName().toString() + ".amount") + 1), item.getTypeId() + "/" + name(item));
				
				insideTablesGet.set(p.getName().toString() + ".amount", insideTablesGet.getInt(p.getName().toString() + ".amount") + 1);
			}
					
			try{
				
				insideTablesGet.save(insideTables);
				
			}catch (IOException e){
				
				e.printStackTrace();
			}	
		
		}else{
			
			p.sendMessage(starter + "Your meal was delivered by a poor villager who came for nothing! You must have deleted your table before he put it on your table! Your food was NOT sent!");
		}
	}
	
	/**
	 * Capitalises the first letter of the material name and lowercases the rest, e.g. BOOK becomes
	 * "Book"; underscores stay, so each later word keeps a lowercase start.
	 */
	public String name(ItemStack item){
		
		String upper = item.getType().toString().toUpperCase().charAt(0) + "";
		
		String lower = item.getType().toString().replaceFirst(upper, "").toLowerCase();
		
		return (upper + lower).replaceAll(" ", "");
	}
}
