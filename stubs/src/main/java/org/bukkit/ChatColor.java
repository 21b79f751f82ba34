// Stand-in for the Bukkit server API: chat colours, each written as § and its code.
package org.bukkit;

public enum ChatColor{
	BLACK('0'), BLUE('9'), DARK_GRAY('8'), AQUA('b'), YELLOW('e'), MAGIC('k'), ITALIC('o');
	
	private final char code;
	
	ChatColor(char code){
		this.code = code;
	}
	
	@Override
	public String toString(){
		return "§" + code;
	}
}
