/*
 * Remplaçant de la manette : envoie chaque adresse OSC donnée en argument (/Padleft, /Rot, /A...),
 * avec l'entier 1 (pressé), au port 9000 de cette machine, où le jeu écoute.
 */
import com.illposed.osc.OSCMessage;
import com.illposed.osc.transport.OSCPortOut;

import java.net.InetAddress;
import java.util.List;

public class Manette {

  public static void main(String[] args) throws Exception {
    OSCPortOut portOut = new OSCPortOut(InetAddress.getLoopbackAddress(), 9000);
    for (String adresse : args) {
      portOut.send(new OSCMessage(adresse, List.of(1)));
    }
    portOut.close();
  }
}
