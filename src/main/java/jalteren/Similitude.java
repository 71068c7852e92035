package jalteren;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Classe d'un élément similitude dans un ifs. Comprend un centre, un rapport et un angle.
 *
 */
public class Similitude extends Transformation
{
   private double rapport;
   private double angle;
   /**
    * true gives a direct similitude (rotation by angle). false gives an indirect one: reflection
    * across the line through centre at angle, then scaling.
    */
   private boolean signe = true;

   public Similitude()
   {
      super();
      centre = new Centre();
      rapport = 0.5;
      angle = 0;
      reglage = true;
      nom = "Similitude";
   }
   /**
    * Constructeur d'une similitude
    * @param c
    * @param r
    * @param a
    */
   public Similitude(Centre c, double r, double a)
   {
      // c is stored, not copied, so moving this centre moves it for every other holder of c.
      super();
      centre = c;
      rapport = r;
      angle = a;
      reglage = true;
      nom = "Similitude";
   }
   public Similitude(Centre c, double r, double a, int n)
   {
      super();
      centre = c;
      rapport = r;
      angle = a;
      reglage = true;
      nom = "Similitude " + n;
   }

   public Similitude(Centre c, double r, double a, boolean s)
   {
      super();
      centre = c;
      rapport = r;
      angle = a;
      reglage = true;
      signe = s;
      nom = "Similitude";
   }
   public Similitude(Centre c, double r, double a, boolean s, int n)
   {
      super();
      centre = c;
      rapport = r;
      angle = a;
      reglage = true;
      signe = s;
      nom = "Similitude " + n;
   }
   public Similitude(Centre c, double r, double a, String n)
   {
      super();
      centre = c;
      rapport = r;
      angle = a;
      reglage = true;
      nom = n;
   }
   public Similitude(Centre c, double r, double a, String n, boolean ir)
   {
      super();
      centre = c;
      rapport = r;
      angle = a;
      reglage = ir;
      nom = n;
   }
   /**
    * {@inheritDoc}
    * @param s
    * @return {@inheritDoc}
    */
   @Override
   public Similitude getCopie(String s)
   {
      // The copy gets its own Centre object, so moving one centre does not move the other.
      Similitude ret = new Similitude(new Centre(centre), rapport, angle, signe);
      ret.setNom(this.nom + s);
      return ret;
   }
   /**
    * {@inheritDoc}
    * @param n
    * @return {@inheritDoc}
    */
   @Override
   public Similitude getCopie(int n)
   {
      // n is not used; this is the same copy as getCopie("") and keeps the name unchanged.
      return getCopie("");
   }
   /**
    * {@inheritDoc}
    * @return {@inheritDoc}
    */
   @Override
   public Similitude versSimilitude()
   {
      return getCopie("");
   } 
   /**
    * Met l'ifs en Fonction Affine
    * @return ret ifs en Fonction Affine
    */
   public FonctionAffine versAffine()
   {
      // The second axis is the first one turned a quarter turn, with the same ratio. The indirect
      // form sends the axes to angles 2·angle and 2·angle − π/2, as getImageX and getImageY do.
      FonctionAffine ret;
      if(signe)
         ret = new FonctionAffine(new Centre(centre), rapport, angle,rapport,angle+Math.PI/2.);
      else
         ret = new FonctionAffine(new Centre(centre), rapport, 2*angle,rapport,2*angle-Math.PI/2.);
      ret.setNom(nom);
      return ret;
   }
   /**
    * Met l'ifs en Fonction Carree
    * @return ret ifs en Fonction Carree
    */
   public FonctionCarree versHolomorphe()
   {
      FonctionCarree ret = new FonctionCarree(new Centre(centre), rapport, angle,0.0,0.0);
      ret.setNom(nom);
      return ret;
   }
   /**
    * Met l'ifs en Fonction Inverse
    * @return ret ifs en Fonction Inverse
    */
   public FonctionInverse versInverse()
   {
      FonctionInverse ret;
      // 1/rapport is taken only when rapport is nonzero; for example, rapport 0.5 gives 2.
      if(rapport != 0)
         ret = new FonctionInverse(new Centre(centre), 1.0, angle, 1./rapport, angle+Math.PI);
      else
         ret = new FonctionInverse(new Centre(centre), rapport, angle, 1., angle+Math.PI);
      
      ret.setNom(nom);
      return ret;
   }
   public boolean getSigne(){return signe;}
   public void setSigne(boolean s)
   {
      signe = s;
   }
   /**
    * Donne l'angle de la similitude
    * @return angle 
    */
   @Override
   public double getAngle(){return angle;}
   /**
    * Donne le rapport de la similitude
    * @return rapport
    */
   @Override
   public double getRapport(){return rapport;}
   /**
    * Modifie l'angle de la similitude
    * @param a nouvel angle
    */
   @Override
   public void setAngle(double a){angle = a;}
   /**
    * Modifie le rapport de la similitude
    * @param r nouveau rapport
    */
   @Override
   public void setRapport(double r){rapport = r;}
   
   @Override
   public double getImageX(double x, double y)
   {
      // The indirect form uses the matrix [cos 2a, sin 2a; sin 2a, −cos 2a], which reflects across
      // the axis at angle a. With angle π/4 the offsets dx and dy are swapped.
      if(signe)
         return centre.getX() + rapport*((x-centre.getX())*Math.cos(angle) - (y-centre.getY())*Math.sin(angle));
      else
         return centre.getX() + rapport*((x-centre.getX())*Math.cos(2*angle) + (y-centre.getY())*Math.sin(2*angle));
   }
   @Override
   public double getImageY(double x, double y)
   {
      if(signe)
         return centre.getY() + rapport*((x-centre.getX())*Math.sin(angle) + (y-centre.getY())*Math.cos(angle));
      else
         return centre.getY() + rapport*((x-centre.getX())*Math.sin(2*angle) - (y-centre.getY())*Math.cos(2*angle));
   }
   /**
    * Réglage de la similitude avec la souris
    * @param type type de l'élément réglé (centre, repère de rotation, extrémité cercle de rayon)
    * @param x position écran du curseur (coordonnée x)
    * @param y position écran du curseur (coordonnée y)
    * @param e échelle du mapping
    * @return ArrayList<Double>, les nouvelles valeurs de réglage (rapport, angle)
    */
   @Override
   public ArrayList regleElement(int type, int x, int y, Echelle e)
   {
      double dX, dY;
      ArrayList ret = null;

      if(type == REGLAGE_A)
      {
         // The distance to the cursor becomes rapport and its direction becomes angle, within (−π,
         // π]. acos gives [0, π] and the sign of dY picks the half-plane, with dY = 0 counted as
         // positive. Example: dX 0, dY −2 gives rapport 2 and angle −π/2.
         dX = centre.getDistX(x, e);
         dY = centre.getDistY(y, e);
         rapport = Math.sqrt(dX*dX+dY*dY);
         if(rapport != 0)
         {
            if(dY >= 0)
               angle = Math.acos(dX/rapport);
            else
               angle = -Math.acos(dX/rapport);
         }
         else
            angle = 0;
         
         ret = new ArrayList(2);
         ret.add(rapport);
         ret.add(angle);
      }
         
      // null for any type other than REGLAGE_A.
      return ret;
   }
   /**
    * Affichage du réglage de la similitude
    * @param g graphics pour affichage
    * @param e échelle pour affichage
    * @param r réglages de l'affichage
    * @param s état sélectionné (true) ou non (false) de l'élément ifs
    */
   @Override
   protected void affichageSaisie(Graphics g, Echelle e, Reglages r, boolean s)
   {
      int xRegAff, yRegAff;

      g.drawOval(centre.getXaff(e)-r.raySaisie, centre.getYaff(e)-r.raySaisie, 2*r.raySaisie+1, 2*r.raySaisie+1);
      // The circle of radius raySaisie pixels stands for ratio 1, so the handle sits
      // raySaisie·rapport pixels from the centre. Screen y points down, hence the minus. Example:
      // raySaisie 20 and rapport 0.5 place it 10 pixels away.
      xRegAff = (int)Math.round(centre.getXaff(e)+r.raySaisie*rapport*Math.cos(angle));
      yRegAff = (int)Math.round(centre.getYaff(e)-r.raySaisie*rapport*Math.sin(angle));
      g.setColor(r.couleurPoint);
      g.drawLine(xRegAff, yRegAff, centre.getXaff(e), centre.getYaff(e));
      g.drawOval(xRegAff-r.rayPoint, yRegAff-r.rayPoint, 2*r.rayPoint+1, 2*r.rayPoint+1);
      g.setColor(Color.BLACK);
      g.fillOval(xRegAff-r.rayPoint, yRegAff-r.rayPoint, 2*r.rayPoint+1, 2*r.rayPoint+1);
      g.setColor(r.couleurPoint);
      g.drawOval(xRegAff-r.rayPoint, yRegAff-r.rayPoint, 2*r.rayPoint+1, 2*r.rayPoint+1);
      if(s)
      {
         g.setColor(Color.WHITE);
         g.fillOval(xRegAff-r.rayPoint+2, yRegAff-r.rayPoint+2, r.rayPoint-1, r.rayPoint-1);
      }
   }
   /**
    * Indique si la souris est proche d'un des élément de réglage  de la similitude.
    * @param x abcisse du point de référence
    * @param y ordonnée du point de référence
    * @param e échelle du mapping
    * @return POINT, REGLAGE_A en cas de proximité et RIEN sinon
    */
   @Override
   public int estProche(int x, int y, Echelle e)
   {
      // The handle is tested before the centre, so it can still be grabbed when a small rapport
      // places it over the centre point.
      if(centre.estProcheReg(x, y, rapport, angle, e))
         return REGLAGE_A;
       if(centre.estProchePoint(x, y, e))
         return POINT;
      
      return RIEN;
   }
   /**
    * Sauve les éléments de réglage de la similitude dans un fichier
    * @param writer le writer pour écriture
    */ 
   @Override
   public void sauver(BufferedWriter writer) throws IOException
   {
      writer.write("Similitude");
      writer.newLine();
      writer.write("nom:" + toString());
      writer.newLine();
      writer.write("x:" + getCentre().getX());
      writer.newLine();
      writer.write("y:" + getCentre().getY());
      writer.newLine();
      writer.write("rapport:" + getRapport());
      writer.newLine();
      writer.write("angle:" + getAngle());
      writer.newLine();
      writer.write("signe:" + getSigne());
      writer.newLine();
      writer.write("fin");
      writer.newLine();
   }
   /**
    * Charge les éléments de la similitude d'un fichier
    * @param reader le reader associé au fichier
    */
   @Override
   public void charger(BufferedReader reader) throws IOException
   {
      String line;

      // Reads key:value lines until "fin" or end of stream. Tabs, parentheses, commas and colons
      // separate tokens, so spaces in a name are kept. Unknown keys, including a header line left
      // in the stream, are ignored, and absent keys keep their values. A blank line makes
      // nextToken throw NoSuchElementException.
      while((line = reader.readLine()) != null && !line.equals("fin"))
      {
         StringTokenizer st = new StringTokenizer(line,"\t(),:");
         String ncr = st.nextToken();

         if(ncr.equals("nom"))
         {
            setNom(st.nextToken());
         }
         else if(ncr.equals("x"))
         {
            this.setCentreX(Double.parseDouble(st.nextToken()));
         }
         else if(ncr.equals("y"))
         {
            this.setCentreY(Double.parseDouble(st.nextToken()));
         }
         else if(ncr.equals("rapport"))
         {
            this.setRapport(Double.parseDouble(st.nextToken()));
         }
         else if(ncr.equals("angle"))
         {
            this.setAngle(Double.parseDouble(st.nextToken()));
         }
         else if(ncr.equals("signe"))
         {
            // Any value other than "false" gives a direct similitude.
            this.setSigne(!st.nextToken().equals("false"));
         }
      }
   }
}
