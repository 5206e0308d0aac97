/*
 * Stand-in for the browser's window object that a Java plug-in handed to applets. It is not a
 * JavaScript engine: eval only prints the script it is given, as "eval <script>".
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {
	
	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}
	
	public Object eval(String script) {
		System.out.println("eval "+script);
		return null;
	}

}
