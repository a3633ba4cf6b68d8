/*
 * Remplaçant de la bibliothèque oscP5, qu'aucun dépôt ne sert : seulement ce que le sketch appelle.
 * Écoute l'OSC en UDP sur un port et passe chaque message reçu à la méthode oscEvent(OscMessage)
 * du parent, trouvée par réflexion. JavaOSC lit les paquets.
 */
package oscP5;

import com.illposed.osc.messageselector.JavaRegexAddressMessageSelector;
import com.illposed.osc.transport.OSCPortIn;

import java.io.IOException;
import java.lang.reflect.Method;

public class OscP5 {

  OSCPortIn portIn;

  public OscP5(Object parent, int port) {
    try {
      Method oscEvent = parent.getClass().getMethod("oscEvent", OscMessage.class);
      portIn = new OSCPortIn(port);
      portIn.getDispatcher().addListener(new JavaRegexAddressMessageSelector(".*"), event -> {
        try {
          oscEvent.invoke(parent, new OscMessage(event.getMessage()));
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        }
      });
      portIn.startListening();
    } catch (IOException | NoSuchMethodException e) {
      throw new RuntimeException(e);
    }
  }
}
