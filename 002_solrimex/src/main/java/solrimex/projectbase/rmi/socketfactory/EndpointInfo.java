/*
 * Holds a host and port, and formats endpoints as host:port, turning raw address bytes into
 * dotted-decimal text.
 */
package solrimex.projectbase.rmi.socketfactory;

public class EndpointInfo {
  private String host;
  private int port;

  public EndpointInfo(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public static String getEndpointString(String host, int port) {
    return new StringBuilder(String.valueOf(host)).append(":").append(port).toString();
  }

  public static String getEndpointString(byte[] hostBytes, int port) {
    return getEndpointString(getAddressString(hostBytes), port);
  }

  public static String getAddressString(byte[] value) {
    // Only the first four bytes are read, and masking with 0xFF turns a signed byte such as -1
    // into 255. An array with fewer than four bytes throws ArrayIndexOutOfBoundsException.
    return new StringBuilder(String.valueOf(value[0] & 0xFF)).append(".")
    .append(value[1] & 0xFF).append(".").append(value[2] & 0xFF)
    .append(".").append(value[3] & 0xFF).toString();
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

}
