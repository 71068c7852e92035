package jalteren;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Classe qui sert de base à la construction d'un IFS. Le réglage se fait avec le centre et une autre position,
 * montrant rapport/angle ou similaire.
 * 
 * @see Centre
 * @see Reglages
 * @see JalteRenView
 *
 */
public abstract class Transformation
{
   /**
    * Results of estProche, telling which part of the on-screen control lies under the cursor.
    */
   public static final int RIEN = 0;
   public static final int POINT = 1;
   public static final int REGLAGE_A = 2;
   public static final int REGLAGE_B = 3;
   public static final int REGLAGE_C = 4;
   /**
    * A separate code set whose values equal RIEN and POINT, so the two sets must not be compared
    * with each other.
    */
   public static final int SIMILITUDE = 0;
   public static final int FONCTION_AFFINE = 1;
   protected String nom;
   protected Centre centre;
   protected boolean reglage; // indique si on doit afficher le repère de réglage dans l'affichage

   public void setNom(String n)
   {
      // null leaves the current name in place.
      if(n != null)
         nom = n;
   }
   public boolean reglable(){return reglage;}
   public void setReglage(boolean r){reglage = r;}
   /**
    * Modifie la coordonnée x du centre de la transformation
    * @param x nouvelle coordonnée du centre
    */
   public void setCentreX(double x){centre.setX(x);}
   /**
    * Modifie la coordonnée y du centre de la transformation
    * @param y nouvelle coordonnée du centre
    */
   public void setCentreY(double y){centre.setY(y);}
   /**
    * Donne le centre de la transformation
    * @return centre du réglage
    */
   public Centre getCentre(){return centre;}
   
   public abstract double getRapport();
   public abstract double getAngle();
   public abstract void setRapport(double r);
   public abstract void setAngle(double a);
   /**
    * Donne la coordonnée x de l'image par la transformations du point de coordonnées (x,y)
    * @param x coordonnée x du point initial
    * @param y coordonnée y du point initial
    * @return image du point x
    */
   public abstract double getImageX(double x, double y);
   /**
    * Donne la coordonnée y de l'image par la transformations du point de coordonnées (x,y)
    * @param x coordonnée x du point initial
    * @param y coordonnée y du point initial
    * @return image du point y
    */
   public abstract double getImageY(double x, double y);
   public abstract Transformation getCopie(String s);
   public abstract Transformation getCopie(int n);
   /**
    * Donne la similitude associée à la transformation (centre, rapport et angle)
    * @return similitude associée
    */
   public abstract Similitude versSimilitude();
     /**
    * Réglage du centre de la transformation avec la souris
    * @param x position écran du curseur (coordonnée x)
    * @param y position écran du curseur (coordonnée y)
    * @param e échelle du mapping
    * @return ArrayList<Double>, les nouvelles valeurs de réglage (x, y)
    */
  public ArrayList regleCentre(int x, int y, Echelle e)
  {
      return centre.setPosition(x, y, e);
   }
   /**
    * Réglage d'un élément de la transformation avec la souris
    * @param type type de l'élément réglé
    * @param x position écran du curseur (coordonnée x)
    * @param y position écran du curseur (coordonnée y)
    * @param e échelle du mapping
    * @return ArrayList<Double>, les nouvelles valeurs de réglage
    */
   public abstract ArrayList regleElement(int type, int x, int y, Echelle e);
   /**
    * Affichage du réglage de la transformation
    * @param g graphics pour affichage
    * @param s indique si le point est sélectionnée ou non
    * @param e échelle pour affichage
    * @param r réglages de l'affichage
    */
   public void affichage(Graphics g, boolean s, Echelle e, Reglages r)
   {
      int rayon;
      float ep;

      // Selected elements use rayPointSelected and a thicker stroke, 1.8 instead of 1.2.
      if(s)
      {
         rayon = r.rayPointSelected;
         ep = 1.8f;
      }
      else
      {
         rayon = r.rayPoint;
         ep = 1.2f;
      }
      // Colour and stroke are saved here and restored at the end, so the caller's Graphics is left
      // unchanged. g must be a Graphics2D for this cast.
      Color courant = g.getColor();
      Graphics2D g2 = (Graphics2D) g;
      Stroke stor = g2.getStroke();
      Stroke stroke = new BasicStroke(ep, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

      g2.setStroke(stroke);
      if(reglage)
      {
         g.setColor(Color.BLACK);
         if(s)
            g.drawOval(centre.getXaff(e)-r.raySaisie+1, centre.getYaff(e)-r.raySaisie+1, 2*r.raySaisie-1, 2*r.raySaisie-1);
         g.setColor(Color.WHITE);
         if(s)
            g.drawOval(centre.getXaff(e)-r.raySaisie-1, centre.getYaff(e)-r.raySaisie-1, 2*r.raySaisie+3, 2*r.raySaisie+3);
         g.setColor(r.couleurPoint);
         // Horizontal radius marking angle 0 on the adjustment circle.
         g.drawLine(centre.getXaff(e), centre.getYaff(e), centre.getXaff(e)+r.raySaisie-1, centre.getYaff(e));
         g.drawOval(centre.getXaff(e)-r.raySaisie, centre.getYaff(e)-r.raySaisie, 2*r.raySaisie+1, 2*r.raySaisie+1);
         affichageSaisie(g, e, r, s);
      }
      // The centre point is drawn after the adjustment figure so it stays on top.
      g.setColor(Color.BLACK);
      g.fillOval(centre.getXaff(e)-rayon, centre.getYaff(e)-rayon, 2*rayon+1, 2*rayon+1);
      g.setColor(r.couleurPoint);
      g.drawOval(centre.getXaff(e)-rayon, centre.getYaff(e)-rayon, 2*rayon+1, 2*rayon+1);
      if(s)
      {
         g.setColor(Color.WHITE);
         // Selected points get a smaller white mark, inset by 2 pixels.
         g.fillOval(centre.getXaff(e)-rayon+2, centre.getYaff(e)-rayon+2, rayon-1, rayon-1);
      }
      g.setColor(courant);
      g2.setStroke(stor);
   }
   /**
    * Affichage du réglage de la transformation
    * @param g graphics pour affichage
    * @param e échelle pour affichage
    * @param r réglages de l'affichage
    * @param s état sélectionné (true) ou non (false) de l'élément ifs
    */
   protected abstract void affichageSaisie(Graphics g, Echelle e, Reglages r, boolean s);
   /**
    * Indique si la souris est proche d'un des élément de réglage de la transformation.
    * @param x abcisse du point de référence
    * @param y ordonnée du point de référence
    * @param e échelle du mapping
    * @return POINT, REGLAGE_A, REGLAGE_B, REGLAGE_C en cas de proximité et RIEN sinon
    */
   public abstract int estProche(int x, int y, Echelle e);
   /**
    * Indique si la souris est proche du centre de la transformation
    * @param x abcisse du point de référence
    * @param y ordonnée du point de référence
    * @param e échelle du mapping
    * @return POINT si proche et RIEN sinon
    */
   public int estProcheCentre(int x, int y, Echelle e)
   {
      if(centre.estProchePoint(x, y, e))
         return POINT;
       
      return RIEN;
    }
   /**
    * Sauve les caractéristiques de l'élément ifs pour écriture dans un fichier
    * @param writer le writer pour écriture
    */
   public abstract void sauver(BufferedWriter writer) throws IOException;
   /**
    * Charge les éléments de l'ifs à partir d'un fichier
    * @param reader le reader associé au fichier
    */
   public abstract void charger(BufferedReader reader) throws IOException;
   
   public static boolean okNom(String n)
   {
      // A name must start with an ASCII letter, followed only by ASCII letters, digits and
      // whitespace. "Racine carree 2" passes; "Racine carrée" and the empty string fail.
      return Pattern.matches("[a-zA-Z][\\p{Alnum}\\s]*", n);
   }
   @Override
   public String toString()
   {
      return nom;
   }
   /**
    * Indique le nombre d'éléments dans la transformation
    * @return nombre d'élément, 1 par défaut
    */
   public int getNombre(){return 1;}
}
