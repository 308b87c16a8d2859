package app.game;

import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the phone's text input dialog: the desktop backend's getTextInput only cancels,
 * so the text (player name, redeem code) is asked for in a plain Swing input box. The listener
 * hears the answer off the render thread, as on the phone; closing the box cancels.
 */
public class DesktopTextInput extends DefaultLwjgl3Input {

	public DesktopTextInput(Lwjgl3Window window) {
		super(window);
	}

	@Override
	public void getTextInput(final TextInputListener listener, final String title, final String text, String hint,
			OnscreenKeyboardType type) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				String input = JOptionPane.showInputDialog(null, title, text);
				if (input == null) {
					listener.canceled();
				} else {
					listener.input(input);
				}
			}
		});
	}
}
