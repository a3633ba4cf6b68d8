import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import java.util.ArrayList;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PImage;

public class crs_simulator_5 extends PApplet {

PImage  crsIdle, crsHit, crsMatrak, crsDead, hippieHit, hippieDead, decor, titreImage, sarko, gameoverImage, pave, mainPave, lifeBarHippie, lifeBarCrs, redBar; //Déclaration des images

AudioSample coup, crshit, matrak; //Déclaration des sons
AudioPlayer titre, gameover, win;
Minim minim;

AniSprite crsAnimation, hippieAnimation, mainPaveAnimation, flammeAnimation; //Déclaration des animations
int numFrames;

ArrayList particles; //déclaration d'un tableau de particules

float x = 300, y = 300;
int hippieX = 0, hippieY = 0, t = 0;
float w = 100, h = 120;
float crs_gauche = -1, crs_haut = -1, crs_droite = -1, crs_bas = -1;
float auto_gauche, auto_haut, auto_droite, auto_bas;
int  hippielife = 3, crslife = 6;
int anim = 0, cycle = 0, animhippie;
int deplacementX = 5, deplacementT = 5, deplacementY = 5;
int gamestate = 0, timergover, timergoverX = 300, timergoverY = 200;
int hl = 0, cl = 0;
int oscleft, oscright, oscup, oscdown, oscA, oscrot;
int reinit = 0, soundstate = 0;

String[] texte1 = {"Bravo, grace \u00e0 toi, le quota d'expulsion d'\u00e9trangers est atteint.",
  "Bravo ! les id\u00e9es de Mai 68 ne sont pas prete de revenir.",
  "Bien! tu as nettoy\u00e9 toute la racaille au Karcher.",
  "F\u00e9licitations ! Un intermittent de moins, cela fait des \u00e9conomies pour l'\u00e9tat.",
  "Beau travail!", "Lui, il ne nous emmerdera plus avec sa retraite et ses trente cinq heures"};
String[] texte2 = {"Vu son \u00e9tat, il faudra le renvoyer en plusieurs fois dans son pays.",
  "La chienlit ne passera pas.", "Ca m\u00e9rite bien une photo dans Paris Match.",
  "TF1 suffit pour la culture.",
  "Nous avons besoin de gens comme toi pour aller faire la guerre en Iran.",
  "Pour feter \u00e7a, je vais aller boire une coupe de champagne au Fouquet's."};
String next_texte1 = texte1 [(int)random(texte1.length)];
String next_texte2 = texte2 [(int)random(texte2.length)];
int timertext, timertext2, nextext, timer, timerstate, timermatrakstate;
int timermatrak, timerpave, timercrsstate, timercrs, arme = 0, timerhippiemort;
int timertransition = 128, transition = 0;

OscP5 oscP5;

public void settings() {
  size(640, 480, OPENGL);
}

/**
* Dans la fonction setup, différentes initialisations se font telles que le chargement des sons, 
* la création du tableau des particules, l'initialisation du lecteur audio, du moteur
* d'osc, le chargement des images, des animations et des polices.
*/
public void setup() {
  // All timers count frames, so their durations depend on this rate.
  frameRate(24);

  particles = new ArrayList();

  minim = new Minim(this);
  coup  = minim.loadSample("coup.wav");
  crshit  = minim.loadSample("crshit.wav");
  matrak  = minim.loadSample("matrak.wav");
  titre   = minim.loadFile("titrecrssimulator.mp3");
  gameover = minim.loadFile("gameover.mp3");
  win    = minim.loadFile("win.mp3");

  crsIdle = loadImage("spritecrsanim_0000.png");
  decor = loadImage("decor.png");
  hippieHit = loadImage("spritehippiehit.png");
  crsMatrak = loadImage("spritecrsmatrak_0002.png");
  redBar    = loadImage("red.png");
  hippieDead = loadImage("hippiemort.png");
  pave     = loadImage("pave.png");
  mainPave  = loadImage("mainpave_0000.png");
  crsHit  = loadImage("crshit.png");
  titreImage  = loadImage("titre.png");
  sarko    = loadImage("sarko.png");
  gameoverImage  = loadImage("gameover.png");
  crsDead  = loadImage("crsmort.png");
  lifeBarCrs  = loadImage("lifebarcrs.png");
  lifeBarHippie  = loadImage("lifebarhippie.png");

  crsAnimation = new AniSprite("spritecrsanim_00", 4); //AniSprite avec la structure 0000.png 
  hippieAnimation = new AniSprite("spritehippie_00", 4);  //AniSprite avec la structure 0000.png 
  mainPaveAnimation = new AniSprite("mainpave_00", 2);  //AniSprite avec la structure 0000.png 
  flammeAnimation = new AniSprite("flamme_00", 4);  //AniSprite avec la structure 0000.png 

  textFont(loadFont("sansserif-36.vlw"), 14); //Loading et sélection de la police
  // OSC messages from the pad controller are received on port 9000.
  oscP5 = new OscP5(this, 9000); //Définition et activation du port OSC
}

/**
 *Dans la fonction draw, chaque évènement vas entrainer une action telle que l'appelle d'un sous-menu en fonction
 *du gamestate, l'appelle au controleur audio, le lancement du menu, de la transition 
 *entre les différents sous-menu, l'appelle à la fonction permettant de jouer
 */
public void draw() {
  // The reset runs before any drawing, so the menu shows in the same frame the reset is asked for.
  reinit(); //appelle de la fonction de réinitialisation
  son(); //appelle à la fonction permettant de gérer le controleur de son

  if (gamestate == 0) {    
    image(titreImage, 0, 0); //Lance le menu 
    soundstate = 1; //musique du menu
    timertransition(); //appelle de la fonction de transition entre les scénes du jeu
  }

  if (gamestate >= 1) {    
    // Drawn before the decor, so the decor is painted over it.
    flammeAnimation.display(408, 0); //Positionnement du sprite       
    image(decor, 0, 0); //Positionnement du sprite

    arme(); //appelle à la fonction génerant l'arme
    deplaceHippie(); //appelle à la fonction permettant le déplacement du hippie

    // The new stone starts at the hippie position and moves in this same frame.
    particles.add(new Particle()); //ajout d'un nouveau pavé à chaque image
    deplaceParticules(); //appelle à la fonction permettant le déplacement des particules
    deplaceCrs(); //appelle à la fonction permettant le déplacement du crs

    timerhippie(); //appelle à la fonction définissant la durée d'animation du hippie lorsqu'il se fait touche
    timermatrak(); //appelle à la fonction définissant la durée de la frappe du matrak
    timercrs();    //appelle à la fonction permettant de définir la duree d'animation du crs lorsqu'il se fait touche

    hippiehealth(); //appelle à la fonction qui définie la barre de vie du hippie
    crshealth(); //appelle à la fonction qui définie la barre de vie du crs
  }

  if (gamestate == 2) {
    texte(); //appelle à la fonction gérant les messages
  }

  if (gamestate == 3) {
    gameover(); //appelle à la fonction gérant la musique et l'image de game over
  }
}

/**
*La fonction keyPressed permet de capter les évèenement des touches du clavier
*/
public void keyPressed() {
  commande(); //appelle à la fonction gérant les touches du clavier
}

/**
*La fonction collision implémente un très simple algorithme de collision basé sur la transformation de l'objet en un pavé que l'on test
*par rapport à un autre pavé.
*/
public void collision() {

  float minX1 = hippieX;
  // The hippie box is 80 wide and 60 high, while the invisible drawn rectangle is 80 by 80.
  float maxX1 = minX1 + 80;
  float minY1 = hippieY;
  float maxY1 = minY1 + 60;

  noFill();
  noStroke();
  rect(hippieX, hippieY, 80, 80);

  //position du calque du crs
  crs_gauche = x; //marge 
  crs_haut = y; //marge
  crs_droite = crs_gauche + w; //width
  crs_bas = crs_haut + h; //height

  noFill();
  noStroke();
  rect(crs_gauche, crs_haut, w, h); //Calque permettant le test de collision


  // A hit counts only while the matrak swing is shown (anim 2) and the hippie is not dead
  // (animhippie 2); every overlapping frame sets timerstate again, and timerhippie turns it into
  // one timed hit.
  if (testerIntersection(new float[] {minX1, minY1, maxX1, maxY1}, new float[] {crs_gauche, crs_haut, crs_droite, crs_bas}) && anim == 2 && animhippie <= 1) {
    //Condition de collision entre hippie et crs après frappe du matrak
    timerstate = 1;
  }
}

/**
* Test d'intersection entre deux pavés
*@see collision
*/
public boolean testerIntersection(float[] rectA, float[] rectB) {
  // Rectangles are {minX, minY, maxX, maxY}; the comparisons are strict, so boxes that only touch
  // on an edge still count as intersecting.
  if (rectB[0] > rectA[2] || rectB[2] < rectA[0] || rectB[1] > rectA[3] || rectB[3] < rectA[1]) {
    return false;
  }
  return true;
}

/**
* Déplacement du personnage crs en fonction des évènements des touches du clavier en lien avec la fonction keyPressed et de la valeur de l'animation.
*@see keyPressed
*/
public void deplaceCrs() {
  if (anim == 0) {
    image(crsIdle, x, y); //Positionnement du sprite
  }
  if (anim == 1) {
    crsAnimation.display(x, y); //Positionnement du sprite
    // The walking frame is shown for a single draw, so the walk animation only advances while
    // movement keys or pads are used.
    anim=0; //Condition
  }
  if (anim == 2) {
    image(crsMatrak, x, y); //Positionnement du sprite
  }
  if (anim == 3) {
    image(crsHit, x, y); //Positionnement du sprite
  }
  if (anim == 4) {
    image(crsDead, x, y); //Positionnement du sprite
    arme = 0;
  }

  if (y >=400) {
    y=400; //Limites d'ecran
  }
  if (y <= 0) {
    y=0; //Limites d'ecran
  }
  if (x <= 0) {
    x=0; //Limites d'ecran
  }
  // 540 = 640 minus the crs width of 100.
  if (x >= 540) {
    x=540; //Limites d'ecran
  }
}


/**
* Déplacement du hippie en x et en y en fonction de ses limites et de la position du crs
* tant que sa vie est supérieure ou égale à 1.
*/
public void deplaceHippie() {

  hippieX += deplacementX; //deplacement en x
  hippieY += deplacementY; //deplacement en y 

  collision(); //appelle à l'algorithme de collision

  if (hippielife == 0) {
    deplacementX = 0; //arrêt du déplacement en x si la vie du hippie vaut 0
    deplacementY = 0; //arrêt du déplacement en y si la vie du hippie vaut 0
  }

  if (hippielife >= 1) {

    //Changement de direction selon les limites et la position du crs
    if (hippieX >550 || x > 350) {
      deplacementX = -5;
    }
    if (hippieX < 0 || x < 300) {
      deplacementX = 5;
    }
    //Changement de direction selon les limites et la position du crs
    if (hippieY > 100 || y < 240) {
      deplacementY = -5;
    }
    // With y exactly 240 and hippieY between 30 and 100, neither test holds and the vertical direction
    // is kept.
    if (hippieY < 30 || y > 240) {
      deplacementY= 5;
    }
  }

  //Limites de déplacement du hippie
  if (hippieY >= 300) {
    hippieY=300;
  }
  if (hippieY <= 50) {
    hippieY=50;
  }
  if (hippieX <= 0 ) {
    hippieX=0;
  }
  if (hippieX >= 600) {
    hippieX=600;
  }

  //Affichage du hippie dans son état normal
  if (animhippie == 0) {
    hippieAnimation.display(hippieX, hippieY); //animation du hippie
    if (arme == 0) { //le hippie joue avec son bandeau et son mainpave si la valeur de arme vaut 0
      image(mainPave, hippieX, hippieY);
    }
    //animation du hippie lorsau'il vas lancer son mainpave
    if (arme == 1) {
      mainPaveAnimation.display(hippieX, hippieY);
    }
  }
  //Affichage de la layer lorsque l'on tape le hippie avec le matrak du crs
  if (animhippie == 1) {
    image(hippieHit, hippieX, hippieY);
  }

  //Affichage de la layer lorsqu'il est mort
  if (animhippie == 2) {
    image(hippieDead, hippieX, hippieY);
    arme = 0;
    timerhippiemort(); //appelle à la fonction de transition dans les plans
  }
}


/**
* La fonction gameover sert à balancer la musique du gameover et afficher l'image si une frappe entraine 
* la mort du crs.
*/
public void gameover() {
  // Size grows by 5 and the corner moves by 3 and 2 per frame, so all three reach their limits
  // together after 100 frames: 500 = 100*5, 300 = 100*3, 200 = 100*2.
  timergover += 5;
  timergoverX -= 3;
  timergoverY -= 2;
  soundstate = 5; //condition pour la musique de gameover
  image(gameoverImage, timergoverX+65, timergoverY, timergover, timergover); //affichage de l'image du game over

  //Condition récurante sur le timer attribué à l'image
  if (timergover >= 500) {
    timergover = 500;
  }
  if (timergoverX <= 0) {
    timergoverX = 0;
  }
  if (timergoverY <= 0) {
    timergoverY = 0;
  }
} 

/**
*Affiche la barre de vie du porteur du bandeau en fonction de ses vies.
*/
public void hippiehealth() {
  // Each life is worth 30 pixels of bar; at 0 the width stays at 1 and the death sprite is chosen.
  if (hippielife == 3) {
    hl = 90; //valeur de départ de la barre de vie en fonction des vies
  }
  if (hippielife == 2) {
    hl = 60; //valeur en fonction des frappes subits
  }
  if (hippielife == 1) {
    hl = 30; //valeur en fonction des frappes subits
  }
  if (hippielife == 0) {
    hl = 1; //valeur en fonction des frappes subits
    animhippie = 2; //condition pour la transition d'image du hippie si son compteur de vie vaut 0
  }

  image(lifeBarHippie, 498, 13); //calque de barre de vie haki
  image(redBar, 500, 30, hl, 20); //calque de barre de vie rouge
}

/**
*Affiche la barre de vie du porteur du Matrak en fonction de ses vies
*/
public void crshealth() {
  // Each life is worth 15 pixels of bar, so 6 lives give 90.
  if (crslife == 6) {
    cl = 90; //valeur en fonction des coups reçus
  }
  if (crslife == 5) {
    cl = 75; //valeur en fonction des coups reçus
  }
  if (crslife == 4) {
    cl = 60; //valeur en fonction des coups reçus
  }
  if (crslife == 3) {
    cl = 45; //valeur en fonction des coups reçus
  }
  if (crslife == 2) {
    cl = 30; //valeur en fonction des coups reçus
  }
  if (crslife == 1) {
    cl = 15; //valeur en fonction des coups reçus
  }
  // Reaching 0 lives switches to the dead sprite and to the game over state in the same frame.
  if (crslife == 0) {
    cl = 1; //valeur en fonction des coups reçus
    anim = 4; //condition pour la transition d'image du crs si son compteur de vie vaut 0
    gamestate = 3;
  }

  image(lifeBarCrs, 1, 13); //calque de barre de vie haki 
  image(redBar, 50, 30, cl, 20); //image du calque de la barre de vie rouge
}

/**
*La commande lance les différents évènements qui vont permettre d'avancer dans le déroulement du jeu à l'aide des évènements
*du clavier.
*/
public void commande() {
  if (gamestate == 1 && anim != 4) {

    //Mise en place des différentes touches du clavier et de leur compteur respectif en fonction de la positon de leur axe x et y.  
    if (keyCode == RIGHT) {
      anim = 1;
      x += 7;
    }
    if (keyCode == LEFT) {
      anim = 1;
      x -= 7;
    }
    if (keyCode == UP) {
      anim = 1;
      y -= 7;
    }
    if (keyCode == DOWN) {
      anim = 1;
      y += 7;
    }
    //condition pour pouvoir lancer le matrak si la touche control est pressed ou a pour le clavier
    if (keyPressed && (keyCode == CONTROL || key == 'a') && animhippie <= 1) {
      timermatrakstate = 1;
    }
  }

  //Condition pour le lancement de la transition au gamestate1 par le touche <enter> ou a
  if (gamestate == 0 && (keyCode == ENTER || key == 'a' )) {
    transition = 1;
  }

  //Condition pour la réinitialisation du jeu par le touche <enter> ou a
  if (gamestate >= 2 && (keyCode == ENTER || key == 'a' )) {
    reinit = 1;
  }

  // 'c' switches to game over in any state.
  if (keyPressed && key =='c') {
    gamestate = 3;
  }
}

/**
*fonction permettant de lancer les commandes par un controleur grâce aux messages osc reçus sur le port.
*/
public void oscEvent(OscMessage theOscMessage) {

  if (gamestate == 1 && anim != 4) {
    if (theOscMessage.addrPattern().equals("/Padleft")) { 
      oscleft = theOscMessage.get(0).intValue(); //lecture de la valeur du message
    }
    // The value is set back to 0 right after use, so one message with value 1 gives one 7-pixel
    // step.
    if (oscleft == 1) {
      anim = 1;
      x -= 7;
      oscleft = 0;
    }
    if (theOscMessage.addrPattern().equals("/Padright")) { 
      oscright = theOscMessage.get(0).intValue();
    }
    if (oscright == 1) {
      anim = 1;
      x += 7;
      oscright = 0;
    }
    if (theOscMessage.addrPattern().equals("/Padup")) { 
      oscup = theOscMessage.get(0).intValue();
    }
    if (oscup == 1) {
      anim = 1;
      y -= 7;
      oscup = 0;
    }
    if (theOscMessage.addrPattern().equals("/Paddown")) { 
      oscdown = theOscMessage.get(0).intValue();
    }
    if (oscdown == 1) {
      anim = 1;
      y += 7;
      oscdown = 0;
    }
  }

  // This is tested in every state, not only during play.
  if (theOscMessage.addrPattern().equals("/Rot")) { 
    oscrot = theOscMessage.get(0).intValue(); //lecture de la valeur du message
    if (oscrot == 1 && animhippie <= 1) {
      timermatrakstate = 1;
    }
  }

  if (theOscMessage.addrPattern().equals("/A")) { 
    oscA = theOscMessage.get(0).intValue();
  }
  if (oscA == 1) {
    if (gamestate == 0) {
      transition = 1;
    }
    if (gamestate >= 2) {
      reinit = 1;
    }
    oscA = 0;
  }
}


/**
* étape 1 - parcours du tableau des particules
* étape2 - déplacement, gravité et affichage de chaque particule
* @see render
* @see gravity
* @see run
*/
public void deplaceParticules() {
  for (int i = 0; i < particles.size(); i++) {
    Particle particle = (Particle) particles.get(i);
    particle.run();
    particle.gravity();
    particle.render();
    if (particle.py > height + h) {
      particles.remove(i--); //retrait du pavé tombé sous l'écran et sous le calque du crs
    }
  }
}

/**
* Particule représentant un pavé lancé par le hippie.
*@see run
*@see collisionPave
*/
class Particle {

  float px, py;
  float xspeed, yspeed;
  float pave_gauche, pave_haut, pave_droite, pave_bas;

  Particle() {
    px = hippieX;
    py = hippieY;
    // Each stone starts with a forward speed of 0 to 1 and a falling speed of 0 to 10 pixels per
    // frame.
    xspeed = random(0, 1);
    yspeed = random(0, 10);
  }

  /**
  *étape3 - incrémentation de la position des particules
  */
  public void run() {
    px = px + xspeed;
    py = py + yspeed;
  }

  /**
   *étape4 - incrémentation de la vitesse sur l'axe y afin de donner une accéleration au pavé
   */
  public void gravity() {
    // Adds 0.1 per frame, so after 10 frames the falling speed is 1 higher.
    yspeed = yspeed + 0.1F;
  }

/**
  *étape5 - Mise en place de l'image du pavé
  *@see collisionPave 
  */
  public void render() {
    // Particles still move when arme is 0 but are neither drawn nor tested for collision.
    if (arme == 1) {
      fill(0);
      noStroke();
      image(pave, px, py+25);
      collisionPave();
    }
  }

  /**
 *étape6 - fonction de calque et collision avec le pavé
 *@see testerIntersection
 */
  public void collisionPave() {   

    float minX1 = px;
    float maxX1 = minX1 + 10;
    // The hitbox uses the same 25-pixel vertical offset as the drawn image.
    float minY1 = py+25;
    float maxY1 = minY1 + 10;

    noFill();
    rect(px, py+25, 10, 10);

    // timercrsstate != 1 keeps a second stone from restarting a hit already running, and anim != 4
    // stops hits once the crs is dead.
    if (testerIntersection(new float[] {minX1, minY1, maxX1, maxY1}, new float[] {crs_gauche, crs_haut, crs_droite, crs_bas}) && timercrsstate != 1 && anim != 4) {
      timercrsstate = 1;
    }
  }

  /**
   *Algorithme de collision
   */
  public boolean testerIntersection(float[] rectA, float[] rectB) {
    if (rectB[0] > rectA[2] || rectB[2] < rectA[0] || rectB[1] > rectA[3] || rectB[3] < rectA[1]) {
      return false;
    }
    return true;
  }
}

/**
* Le programme utilise la réinistialisation du jeu afin de pouvoir recommencer une partie. La fonction remet les valeurs
* de départ et revient au menu.
*/
public void reinit() {
  if (reinit == 1) {
    x = 300;
    y = 300;
    anim = 0;
    cycle = 0;
    hippieX = 0;
    hippieY = 0;
    t = 0;
    deplacementX = 5;
    animhippie = 0;
    hippielife = 3;
    crslife = 6;
    arme = 0;
    timertext = 0;
    timertext2 = 0;
    timergover = 0;
    timergoverX = 300;
    timergoverY = 200;
    timerhippiemort = 0;
    soundstate = 4;
    reinit = 0;
    gamestate = 0;
    transition = 0;
  }
}


/**
* La fonction audio gère la lecture, la pause et le retour au début des musiques en fonction de soundstate.
*/
public void son() {
  if (soundstate == 1) {
    titre.play();
  }

  if (soundstate == 2) {
    // Rewinding makes the title music start from the beginning when the menu comes back.
    titre.pause();
    titre.rewind();
  }

  if (soundstate == 3) {
    win.play();
  }

  // Used on reset: stops and rewinds both end tunes so they can play again.
  if (soundstate == 4) {
    win.pause();
    gameover.pause();
    win.rewind();
    gameover.rewind();
  }

  if (soundstate == 5) {
    gameover.play();
  }
}

/**
* Affiche les messages de fin de partie qui apparaissent progressivement.
*/
public void texte() {
  stroke(255);
  fill(0, 0, 255);
  rect(50, 100, 550, 100);

  // The first line is revealed 10 pixels wide per frame up to 500 (50 frames); only then does the
  // second line start.
  timertext += 10;

  if (timertext >= 500) {
    timertext = 500;
    timertext2 += 10;
  }

  if (timertext2 >= 500) {
    timertext2 = 500;
  }

  image(sarko, 55, 105);

  fill(255);
  text(next_texte1, 140, 120, timertext, 20);
  text(next_texte2, 140, 140, timertext2, 20);
}


/** 
 * Timer des frappes du Matrak par le player
 * Animation du hippie touché puis perte d'une vie
 * Son lancé
 *
 */
public void timerhippie() {
  if (timerstate == 1) {
    timer++;
    animhippie = 1;
  }
  // The hit animation lasts 10 frames (about 0.4 s at 24 fps) before one life is removed.
  if (timer >= 10) {
    animhippie = 0;
    timer = 0;
    timerstate = 0;
    hippielife--;
  }
  // Only true on the first frame of the hit, so the sound plays once per hit.
  if (timer > 0 && timer < 2) {
    coup.trigger();
  }
}

/** Animation de la frappe du matrak ainsi que du son
 */
public void timermatrak() {
  if (timermatrakstate == 1) {
    timermatrak++;
    anim = 2;
  }
  // The swing lasts 8 frames, and the sound plays only on its first frame.
  if (timermatrak >= 8) {
    anim = 0;
    timermatrak = 0;
    timermatrakstate = 0 ;
  }
  if (timermatrak > 0 && timermatrak < 2) {
    matrak.trigger();
  }
}

/**Mise en jeu 2 ème arme du hippie, le pavé
 * activation périodique de l'arme selon timerpave
 */
public void arme() {
  timerpave ++;
  // Stones are active from frame 120 to 169 of each 170-frame cycle: 50 of 170 frames, about 2 s
  // out of 7 s at 24 fps.
  if (timerpave >= 120) {
    arme = 1;
    if (timerpave >= 170) {
      timerpave = 0;
      arme = 0;
    }
  }
}

/**Collision du crs par le pavé ( même procédé que pour le matrak)
 * Barre de vie du crs
 */
public void timercrs() {
  if (timercrsstate == 1) {
    timercrs++;
    anim = 3;
  }
  if (timercrs >= 10) {
    anim = 0;
    timercrsstate = 0;
    timercrs = 0;
    crslife--;
  }
  if (timercrs > 0 && timercrs < 2) { //son du crs touché par le pavé
    crshit.trigger();
  }
}


/**
 * Timer après la mort du hippie
 * Son de victoire
 * Passage à l'affichage des messages
 */
public void timerhippiemort() {
  timerhippiemort++;
  soundstate = 3;
  // The victory screen appears 40 frames (about 1.7 s) after the hippie dies.
  if (timerhippiemort >= 40) {
    gamestate = 2;
  }
}


/**
 * Choisit les messages de fin et gère la transition du menu vers le jeu
 */
public void timertransition() {

  // The messages are picked again on every title frame, so the pair shown at the end is the one
  // picked in the last title frame.
  next_texte1 = texte1 [(int)random(texte1.length)];
  next_texte2 = texte2 [(int)random(texte2.length)];
  if (transition == 1) {
    soundstate = 2;
    // The fade goes from 128 down by 5 per frame and ends on the 26th frame, when the value
    // reaches -2.
    timertransition -= 5;
    tint(timertransition);
    if (timertransition <= 0) {
      gamestate = 1;
      timertransition = 128;
    }
  }
}

public static void main(String[] args) {
  PApplet.main(new String[] {"crs_simulator_5"});
}


// Class AniSprite (Sprite Sheet) 
class AniSprite {
  PImage[] ani;
  int frame, numFrames;

  // chargement des images qui construisent l'animation
  public void loadImages(String imageName) { 
    for (int i = 0; i < numFrames; i++) {
      // Builds names like "spritecrsanim_00" + "0" + "0" + ".png" = "spritecrsanim_0000.png"; from
      // index 10 on no zero is added, giving "..._0010.png".
      String filename = imageName+(i < 10 ? "0" : "")+i+".png";
      ani[i] = loadImage(filename);
    }
  }

  //Constructeur
  //numFrames = nombre d'images constituants l'animation
  AniSprite(String imageName, int numFrames) {
    this.numFrames = numFrames;
    ani = new PImage[this.numFrames];
    loadImages(imageName);
  }

  // Affichage
  public void display(float xval, float yval) {
    // The frame index moves before drawing, so with 4 frames the sprite shows frames 1, 2, 3, 0
    // and the first loaded image appears last in each cycle.
    frame = (frame+1) % numFrames;
    image(ani[frame], xval, yval);
  }
}
}
