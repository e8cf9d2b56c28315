/*
 * Holds connection settings; constructing one resets the static DeviceName.
 */
package systemConfig;

public class SystemConfig {
	public String IPSetting="203.0.113.10";
	public String PortSetting ="81";
	public static String DeviceName;

	public SystemConfig() {
		DeviceName = "";
	}
}
