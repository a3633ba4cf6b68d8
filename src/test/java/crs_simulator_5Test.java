import static org.junit.jupiter.api.Assertions.*;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.transport.OSCPortOut;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;

/**
 * Un test par tâche du jeu, sur un seul sketch lancé pour tous les tests (il tient le port OSC 9000).
 * Les champs du sketch sont lus et écrits sur son propre fil, avant un draw(), et les attentes
 * comptent les images, pas le temps.
 */
public class crs_simulator_5Test {

  static crs_simulator_5 jeu = new crs_simulator_5();
  static ConcurrentLinkedQueue<Runnable> taches = new ConcurrentLinkedQueue<>();
  static int etatAuDemarrage;
  static int positionTitreAuDemarrage;

  /** Appelée par le sketch avant chaque draw() : y exécute les tâches des tests. */
  public static class Fil {
    public void pre() {
      for (Runnable tache; (tache = taches.poll()) != null; ) {
        tache.run();
      }
    }
  }

  @BeforeAll
  static void lancer() throws Exception {
    jeu.registerMethod("pre", new Fil());
    PApplet.runSketch(new String[] {"crs_simulator_5"}, jeu);
    attendreQue(() -> jeu.frameCount > 5);
    etatAuDemarrage = lire(() -> jeu.gamestate);
    // Sans carte son (stubs/asound.conf), l'air est lu d'un coup : on regarde qu'il a avancé.
    positionTitreAuDemarrage = lire(() -> jeu.titre.position());
  }

  static <T> T lire(Supplier<T> lecture) throws Exception {
    CompletableFuture<T> resultat = new CompletableFuture<>();
    taches.add(() -> resultat.complete(lecture.get()));
    return resultat.get(30, TimeUnit.SECONDS);
  }

  static void faire(Runnable action) throws Exception {
    lire(() -> { action.run(); return null; });
  }

  /** Attend que la condition soit vraie, au plus 300 images, et rend le nombre d'images écoulées. */
  static int attendreQue(BooleanSupplier condition) throws Exception {
    int debut = lire(() -> jeu.frameCount);
    for (;;) {
      int image = lire(() -> condition.getAsBoolean() ? jeu.frameCount : -jeu.frameCount);
      if (image > 0) {
        return image - debut;
      }
      assertTrue(-image - debut < 300, "condition jamais atteinte");
    }
  }

  static void attendre(int images) throws Exception {
    int fin = lire(() -> jeu.frameCount) + images;
    attendreQue(() -> jeu.frameCount >= fin);
  }

  static void touche(char key, int keyCode) throws Exception {
    // Postée sur le fil du sketch, la touche est lue juste après ce draw(), puis deux draw() suivent.
    int image = lire(() -> { jeu.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, key, keyCode, false)); return jeu.frameCount; });
    attendreQue(() -> jeu.frameCount >= image + 3);
  }

  static void osc(String adresse, int valeur) throws Exception {
    OSCPortOut manette = new OSCPortOut(InetAddress.getLoopbackAddress(), 9000);
    manette.send(new OSCMessage(adresse, List.of(valeur)));
    manette.close();
  }

  /** Revient au titre par la réinitialisation du jeu, sans pavé ni coup en cours. */
  static void titre() throws Exception {
    faire(() -> { jeu.reinit = 1; jeu.timerpave = 0; jeu.timercrsstate = 0; jeu.timercrs = 0; });
    attendreQue(() -> jeu.gamestate == 0);
  }

  /** Du titre à la partie par Entrée, sans pavés pendant 120 images. */
  static void partie() throws Exception {
    titre();
    touche('\n', 10);
    attendreQue(() -> jeu.gamestate == 1);
  }

  /** Place le hippie sur le crs. */
  static void hippieSurCrs() throws Exception {
    faire(() -> { jeu.hippieX = 300; jeu.hippieY = 300; });
  }

  /** Prend la dernière vie du hippie au matrak ; rend les images entre sa mort et les messages. */
  static int gagner() throws Exception {
    partie();
    faire(() -> jeu.hippielife = 1);
    hippieSurCrs();
    touche('a', 65);
    attendreQue(() -> jeu.hippielife == 0);
    return attendreQue(() -> jeu.gamestate == 2);
  }

  @Test
  void demarrerSurLeTitre() throws Exception {
    assertEquals(0, etatAuDemarrage);
    assertTrue(positionTitreAuDemarrage > 0);
  }

  @Test
  void passerDuTitreAuJeu() throws Exception {
    titre();
    float x = lire(() -> jeu.x);
    touche((char) PApplet.CODED, PApplet.RIGHT);
    attendre(5);
    assertEquals(0, (int) lire(() -> jeu.transition));
    assertEquals(0, (int) lire(() -> jeu.gamestate));
    assertEquals(x, (float) lire(() -> jeu.x));
    assertTrue(lire(() -> jeu.titre.position()) > 0);

    jeu.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, '\n', 10, false));
    assertEquals(26, attendreQue(() -> jeu.gamestate == 1), 2);
    assertFalse(lire(() -> jeu.titre.isPlaying()));
    assertEquals(0, (int) lire(() -> jeu.titre.position()));
  }

  @Test
  void deplacerLeCrs() throws Exception {
    partie();
    touche((char) PApplet.CODED, PApplet.RIGHT);
    assertEquals(307, (float) lire(() -> jeu.x));
    touche((char) PApplet.CODED, PApplet.UP);
    assertEquals(293, (float) lire(() -> jeu.y));

    faire(() -> { jeu.x = 537; jeu.y = 397; });
    touche((char) PApplet.CODED, PApplet.RIGHT);
    touche((char) PApplet.CODED, PApplet.DOWN);
    assertEquals(540, (float) lire(() -> jeu.x));
    assertEquals(400, (float) lire(() -> jeu.y));
    faire(() -> { jeu.x = 3; jeu.y = 3; });
    touche((char) PApplet.CODED, PApplet.LEFT);
    touche((char) PApplet.CODED, PApplet.UP);
    assertEquals(0, (float) lire(() -> jeu.x));
    assertEquals(0, (float) lire(() -> jeu.y));

    faire(() -> jeu.anim = 4);
    touche((char) PApplet.CODED, PApplet.RIGHT);
    assertEquals(0, (float) lire(() -> jeu.x));
  }

  @Test
  void frapperLeHippie() throws Exception {
    partie();
    faire(() -> { jeu.hippieX = 0; jeu.hippieY = 50; });
    touche('a', 65);
    attendre(15);
    assertEquals(3, (int) lire(() -> jeu.hippielife));

    hippieSurCrs();
    touche('a', 65);
    assertEquals(1, (int) lire(() -> jeu.animhippie));
    assertEquals(3, (int) lire(() -> jeu.hippielife));
    attendre(15);
    assertEquals(2, (int) lire(() -> jeu.hippielife));
  }

  @Test
  void recevoirLesPaves() throws Exception {
    partie();
    hippieSurCrs();
    faire(() -> jeu.timerpave = 119);
    attendre(5);
    assertEquals(3, (int) lire(() -> jeu.anim));
    assertEquals(6, (int) lire(() -> jeu.crslife));
    attendreQue(() -> jeu.crslife < 6);
    assertEquals(5, (int) lire(() -> jeu.crslife));

    partie();
    faire(() -> jeu.crslife = 0);
    // Le crs meurt dans le draw() qui suit, avant que les pavés ne reviennent.
    attendreQue(() -> jeu.anim == 4);
    hippieSurCrs();
    faire(() -> jeu.timerpave = 119);
    attendre(30);
    assertEquals(0, (int) lire(() -> jeu.timercrsstate));
    assertEquals(0, (int) lire(() -> jeu.crslife));

    // Un pavé vit au plus 106 images avant de passer sous l'écran et le calque du crs.
    attendre(120);
    assertTrue(lire(() -> jeu.particles.size()) < 110);
  }

  @Test
  void gagner40ImagesApresLaMort() throws Exception {
    assertEquals(40, gagner(), 2);
    assertTrue(Arrays.asList(jeu.texte1).contains(lire(() -> jeu.next_texte1)));
    assertTrue(Arrays.asList(jeu.texte2).contains(lire(() -> jeu.next_texte2)));

    // Control tenu (répétition de la touche) pendant et après le dernier coup.
    partie();
    faire(() -> jeu.hippielife = 1);
    hippieSurCrs();
    for (int i = 0; i < 20; i++) {
      touche((char) PApplet.CODED, PApplet.CONTROL);
    }
    attendreQue(() -> jeu.gamestate == 2);
    assertEquals(0, (int) lire(() -> jeu.hippielife));
  }

  @Test
  void perdre() throws Exception {
    partie();
    faire(() -> jeu.crslife = 1);
    hippieSurCrs();
    faire(() -> jeu.timerpave = 119);
    attendreQue(() -> jeu.crslife == 0);
    assertEquals(3, (int) lire(() -> jeu.gamestate));
    assertEquals(4, (int) lire(() -> jeu.anim));

    partie();
    touche('c', 67);
    assertEquals(3, (int) lire(() -> jeu.gamestate));
  }

  @Test
  void recommencer() throws Exception {
    partie();
    faire(() -> { jeu.x = 100; jeu.hippielife = 1; jeu.crslife = 2; });
    touche('c', 67);
    touche('\n', 10);
    assertEquals(0, (int) lire(() -> jeu.gamestate));
    assertEquals(300, (float) lire(() -> jeu.x));
    assertEquals(3, (int) lire(() -> jeu.hippielife));
    assertEquals(6, (int) lire(() -> jeu.crslife));

    assertEquals(40, gagner(), 2);
    touche('a', 65);
    assertEquals(0, (int) lire(() -> jeu.gamestate));
    partie();
    attendre(5);
    assertTrue(lire(() -> jeu.hippieX) > 0);
    assertEquals(40, gagner(), 2);
  }

  @Test
  void jouerALaManette() throws Exception {
    titre();
    osc("/A", 1);
    attendreQue(() -> jeu.transition == 1);
    attendreQue(() -> jeu.gamestate == 1);

    float x = lire(() -> jeu.x);
    osc("/Padright", 0);
    osc("/Padright", 1);
    attendreQue(() -> jeu.x != x);
    attendre(5);
    assertEquals(x + 7, (float) lire(() -> jeu.x));
  }

  @Test
  void intersectionDesPaves() {
    float[] crs = {300, 300, 400, 420};
    assertTrue(jeu.testerIntersection(new float[] {400, 420, 480, 480}, crs));
    assertTrue(jeu.testerIntersection(new float[] {250, 250, 310, 310}, crs));
    assertFalse(jeu.testerIntersection(new float[] {401, 300, 480, 360}, crs));
    assertFalse(jeu.testerIntersection(new float[] {300, 200, 380, 299}, crs));
  }

  @Test
  void barresDeVie() throws Exception {
    partie();
    for (int vies = 1; vies <= 6; vies++) {
      int v = vies;
      faire(() -> { jeu.crslife = v; jeu.hippielife = Math.min(v, 3); });
      attendre(1);
      assertEquals(15 * v, (int) lire(() -> jeu.cl));
      assertEquals(30 * Math.min(v, 3), (int) lire(() -> jeu.hl));
    }
  }
}
