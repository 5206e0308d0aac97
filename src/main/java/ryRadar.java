/**
 * The radar that links with Satellites=yes report to: each such link transmits its Name when the
 * mouse comes onto its text, and "-^-" when the mouse leaves it.
 */
public class ryRadar {
	
	// The name last transmitted: the link now under the mouse, "-^-" for none
	public static String name="-^-";
	
	public static void transmitName(String linkName) {
		name=linkName;
	}

}
