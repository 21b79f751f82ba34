/*
 * Runs the Restaurant plug-in from target/classes inside the org.bukkit server classes, feeding
 * each test a script of block placements, player commands, looks, clicks and waits. Each test then
 * checks the printed transcript and the YAML files that the plug-in writes under
 * plugins/Restaurant. The string constants join into scripts: TABLE builds and claims Steve's
 * table, MENU hands him the menu book and opens it, ORDER picks the steak and VIEW opens the
 * table. Each run call starts a new server, but the temporary folder lasts for the whole test, so
 * a second run sees the files the first one saved.
 */
package me.CYLELIX.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the plug-in as the stand-in server loads it, one line of players' actions at a time. */
public class RestaurantTest{
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * The plate sits on stone at y 64, and the look makes the plate Steve's faced block, which the
	 * set command then reads.
	 */
	static final String TABLE = "block 5 64 5 STONE\nblock 5 65 5 STONE_PLATE\nSteve look 5 65 5\nSteve /restaurant takeout table set\n";
	
	/**
	 * No block is placed at 0 70 0, so the right click is a click in the air, made with the book
	 * in slot 0, the first empty slot, which is what the held item reads.
	 */
	static final String MENU = "Steve /restaurant takeout menu\nSteve look 0 70 0\nSteve rightclick\n";
	
	static final String ORDER = MENU + "Steve click 1\n";
	
	static final String VIEW = "Steve look 5 65 5\nSteve rightclick\n";
	
	/**
	 * The plug-in is loaded from the compiled classes, so the build must have run first; output is
	 * read back as UTF-8 to keep the § colour codes.
	 */
	String run(String lines) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(new File("target/classes"), folder.getRoot(), new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader(lines)));
		return out.toString("UTF-8");
	}
	
	Path file(String name){
		// This must match the name in plugin.yml, since the server builds the data folder from
		// that name.
		return folder.getRoot().toPath().resolve("plugins/Restaurant/" + name);
	}
	
	String read(String name) throws Exception{
		return new String(Files.readAllBytes(file(name)), "UTF-8");
	}
	
	@Test
	public void firstStartWritesTheFilesAndKeepsAnEditedConfig() throws Exception{
		run("");
		assertTrue(Files.exists(file("takeouttables.yml")));
		assertTrue(Files.exists(file("insidetables.yml")));
		Files.write(file("config.yml"), read("config.yml").replace("&6Bread", "&6Toast").getBytes("UTF-8"));
		// The second run must load the edited config instead of rewriting the defaults, and the &
		// code comes out as §.
		assertTrue(run(TABLE + MENU).contains("[0 BREAD §6Toast]"));
	}
	
	@Test
	public void helpListsTheCommands() throws Exception{
		String out = run("Steve /restaurant\nSteve /restaurant takeout\nSteve /RESTAURANT takeout table\n");
		// Splitting on the help line and subtracting one counts how often it appears: once per
		// command, the upper-case label included, since commands match ignoring case.
		assertEquals(3, out.split("Steve: /Restaurant takeout table <set/unset>").length - 1);
	}
	
	@Test
	public void menuCommandGivesTheBook() throws Exception{
		assertTrue(run("Steve /restaurant takeout menu\n").contains("Steve gets BOOK §9Menu"));
	}
	
	@Test
	public void setTableStoresThePlateAndRefusesOthers() throws Exception{
		// The first set comes before any look, so Steve faces the block at 0 0 0, which is air;
		// TABLE then runs twice, and the last lines turn the base into a plate too so Alex can try
		// each block.
		String out = run("block 5 65 5 STONE_PLATE\nSteve /restaurant takeout table set\n" + TABLE + TABLE
				+ "block 5 64 5 STONE_PLATE\nAlex look 5 65 5\nAlex /restaurant takeout table set\nAlex look 5 64 5\nAlex /restaurant takeout table set\n");
		assertTrue(out.contains("Steve: §0[§bRestaurant§0]§e You must be facing a stone pressure-plate"));
		assertTrue(out.contains("Steve: §0[§bRestaurant§0]§e Saved your table location!"));
		assertTrue(out.contains("Steve: §0[§bRestaurant§0]§e You already have a table set!"));
		assertTrue(out.contains("Alex: §0[§bRestaurant§0]§e You can not set a table down on someone else's table!"));
		assertTrue(out.contains("Alex: §0[§bRestaurant§0]§e You can not set a table down on someone else's table base!"));
		assertEquals("Steve: world/5.0/65.0/5.0\n", read("takeouttables.yml"));
	}
	
	@Test
	public void unsetRemovesTheTableAndItsFood() throws Exception{
		run(TABLE + ORDER + "wait 50\nSteve /restaurant takeout table unset\n");
		assertFalse(read("takeouttables.yml").contains("Steve"));
		assertFalse(read("insidetables.yml").contains("Steve"));
	}
	
	@Test
	public void menuBookOpensTheMenuOnlyWithATable() throws Exception{
		String out = run(TABLE + MENU + "Alex /restaurant takeout menu\nAlex rightclick\n");
		assertTrue(out.contains("Steve opens TakeOut Menu: [0 BREAD §6Bread] [1 COOKED_BEEF §cSteak] [2 COOKED_CHICKEN §eCooked Chicken] [3 GRILLED_PORK §dPork Chop] [4 CAKE §fCake]"));
		assertTrue(out.contains("Alex: §0[§bRestaurant§0]§e You do not have a take out table set!"));
		assertFalse(out.contains("Alex opens"));
	}
	
	@Test
	public void orderIsDeliveredToTheTable() throws Exception{
		// Slot 9 is past the menu: the menu book in the player's own inventory, which is no order.
		String out = run(TABLE + ORDER + "Steve rightclick\nSteve click 9\nwait 49\nSteve /restaurant\nwait 1\n");
		assertTrue(out.contains("Steve: §0[§bRestaurant§0]§e Ordered 1 §cSteak\nSteve closes TakeOut Menu\nspawned Villager at world/6.0/65.0/5.0\ndropped item COOKED_BEEF"));
		// The courier and the food go only on the fiftieth tick: the help text printed after 49
		// ticks comes before their removal.
		assertTrue(out.indexOf("removed Villager\nremoved item COOKED_BEEF") > out.indexOf("<set/unset>"));
		// The entry under '1' holds the steak's material id 364 and its name with the & colour
		// code.
		assertEquals("Steve:\n  amount: 1\n  '1': 364/&cSteak\n", read("insidetables.yml"));
	}
	
	@Test
	public void ordersStopAtNineAndNeedAFoodAndATable() throws Exception{
		String lines = TABLE;
		for(int i = 0; i < 9; i++){
			lines += ORDER;
		}
		// After nine orders fill table slots 0 to 8, a tenth is refused; click 7 hits an empty
		// menu slot.
		String out = run(lines + "wait 50\n" + MENU + "Steve click 1\nSteve click 7\n" + VIEW);
		assertTrue(out.contains("Your table is FULL, please empty it out and try again later!"));
		assertTrue(out.contains("Please select a food item! Not an empty slot!"));
		assertTrue(out.contains("[8 COOKED_BEEF §cSteak]"));
		assertTrue(read("insidetables.yml").contains("amount: 9"));
		// This run reuses the saved files: unsetting before fifty ticks pass means the order can't
		// be delivered, and the table entry is gone.
		out = run("Steve /restaurant takeout table unset\n" + TABLE + ORDER + "Steve /restaurant takeout table unset\nwait 50\n");
		assertTrue(out.contains("Your food was NOT sent!"));
		assertEquals("{}\n", read("insidetables.yml"));
	}
	
	@Test
	public void foodOnItsWayCanNotBePickedUp() throws Exception{
		// The first pickup and hopper lines come while the steak is on its way; after delivery,
		// click 0 drops it from the table and the hopper may take it.
		String out = run(TABLE + ORDER + "Steve pickup\nhopper\nwait 50\n" + VIEW + "Steve click 0\nhopper\n");
		assertTrue(out.contains("cancelled PlayerPickupItemEvent\ncancelled InventoryPickupItemEvent\n"));
		assertTrue(out.contains("Hopper gets COOKED_BEEF §cSteak"));
	}
	
	@Test
	public void tableShowsItsFoodToItsOwnerOnly() throws Exception{
		// The first VIEW comes before any order, when the opened inventory is titled Table and is
		// empty.
		String out = run(TABLE + VIEW + ORDER + "wait 50\n" + VIEW + "Steve look 5 64 5\nSteve rightclick\nAlex look 5 65 5\nAlex rightclick\nAlex look 5 64 5\nAlex rightclick\n");
		assertTrue(out.contains("Steve opens Table:\n"));
		assertTrue(out.contains("Steve opens Steve's Table: [0 COOKED_BEEF §cSteak]\n"));
		assertTrue(out.contains("Right clicking on table base will have a function in the future!"));
		assertTrue(out.contains("That is Steve's table! You can not open that!"));
		assertTrue(out.contains("That is Steve's table base! You can not open that!"));
		assertFalse(out.contains("Alex opens"));
	}
	
	@Test
	public void clickingTheTableDropsAllItsFood() throws Exception{
		// Two orders, steak then bread; clicking any table slot, here 1, drops both, and the
		// amount is then saved as the string '0'.
		String out = run(TABLE + ORDER + MENU + "Steve click 0\nwait 50\n" + VIEW + "Steve click 1\nSteve pickup\n");
		assertTrue(out.contains("Steve: §e     Recieved + §cSteak"));
		assertTrue(out.contains("Steve: §e     Recieved + §6Bread"));
		assertTrue(out.contains("Steve gets COOKED_BEEF §cSteak\n"));
		assertEquals("Steve:\n  amount: '0'\n", read("insidetables.yml"));
	}
	
	@Test
	public void tablesCanNotBeBrokenOrBlownUp() throws Exception{
		// Breaking the plate and its base is refused, while a plate and a stone elsewhere break;
		// the explosion at the base covers it, the plate above it and the stone at 4 64 5.
		String out = run(TABLE + "Steve break\nSteve look 5 64 5\nSteve break\nblock 6 65 5 STONE_PLATE\nSteve look 6 65 5\nSteve break\n"
				+ "block 4 64 5 STONE\nSteve look 4 64 5\nSteve break\nblock 4 64 5 STONE\nexplode 5 64 5\n");
		assertEquals(2, out.split("You can not destroy a table!").length - 1);
		assertTrue(out.contains("block world/6/65/5 AIR\nblock world/4/64/5 STONE\nblock world/4/64/5 AIR\nblock world/4/64/5 STONE\nblock world/4/64/5 AIR\n"));
		assertFalse(out.contains("block world/5/65/5 AIR"));
		assertFalse(out.contains("block world/5/64/5 AIR"));
	}
}
