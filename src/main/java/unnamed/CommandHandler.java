/*
 * Bridges LCDUI commands to the engine. The OK command becomes key code -6 and the cancel command
 * -7, both sent as event type 10. Other commands are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandHandler implements CommandListener {
			
	private GameEngine engine;
	private final Command okCommand;
	private final Command cancelCommand;
	
	CommandHandler(GameEngine engine, Command okCommand, Command cancelCommand) {
		this.engine = engine;
		this.okCommand = okCommand;
		this.cancelCommand = cancelCommand;
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			engine.handleKey((byte) 10, -6);
		}
		else if (command == cancelCommand) {
			engine.handleKey((byte) 10, -7);
		}
	}		
}
