/*
 * Remplaçant de la bibliothèque oscP5 : un message OSC reçu, lu par oscEvent du sketch.
 */
package oscP5;

import com.illposed.osc.OSCMessage;

public class OscMessage {

  OSCMessage message;

  OscMessage(OSCMessage message) {
    this.message = message;
  }

  public String addrPattern() {
    return message.getAddress();
  }

  public Number get(int index) {
    return (Number) message.getArguments().get(index);
  }
}
