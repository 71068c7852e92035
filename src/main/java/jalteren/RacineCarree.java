/*
 * Maps a point z, read as a complex number, to c + rapport·e^{i·angle}·(sens·√(z − c + b − w) −
 * b), where c is the centre, w = rapport2·e^{i·angle2} and b is centreb. calculCentre derives b
 * from w, and every constructor, setRapport2, setAngle2 and charger call it, so b is set before
 * any image is computed. racineX and racineY give the real and imaginary parts of the square root.
 * sauver and charger store the fields as key:value lines closed by fin.
 */
package jalteren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class RacineCarree extends Fonction4Param
{
   /**
    * Point b with b² = b − w, set by calculCentre; at z = c the root's argument becomes b², whose
    * root is ±b.
    */
   private Centre centreb;
   /**
    * +1.0 or −1.0; multiplies the whole root, choosing which of the two square roots is used.
    */
   private double sens;
   /**
    * Count returned by getNombre; 2 by default, copied by both getCopie methods and saved and
    * loaded as dual.
    */
   private int dual;

   public RacineCarree()
   {
      super();
      nParam1 = "coef mult";
      nParam2 = "decalage";
      centre = new Centre();
      rapport = 1;
      angle = 0;
      rapport2 = 1;
      angle2 = 0;
      reglage = true;
      nom = "Racine carree";
      sens = 1.0;
      dual = 2;
      calculCentre(rapport2, angle2);
   }

   public RacineCarree(Centre c, double r, double a, double r2, double a2)
   {
      super();
      nParam1 = "coef mult";
      nParam2 = "decalage";
      centre = c;
      rapport = r;
      angle = a;
      rapport2 = r2;
      angle2 = a2;
      reglage = true;
      nom = "Racine carrée";
      sens = 1.0;
      dual = 2;
      calculCentre(rapport2, angle2);
   }
   public RacineCarree(Centre c, double r, double a, double r2, double a2, boolean s)
   {
      this(c,r,a,r2,a2);
      sens = s?1.0:-1.0;
   }
   public RacineCarree(Centre c, double r, double a, double r2, double a2, int n)
   {
      this(c,r,a,r2,a2);
      nom = "Racine carrée " + n;
   }
   public RacineCarree(Centre c, double r, double a, double r2, double a2, int n, boolean s)
   {
      this(c,r,a,r2,a2,s);
      nom = "Racine carrée " + n;
   }

   public RacineCarree(Centre c, double r, double a, double r2, double a2, String n)
   {
      this(c,r,a,r2,a2);
      setNom(n);
   }
   public RacineCarree(Centre c, double r, double a, double r2, double a2, String n, boolean ir)
   {
      this(c,r,a,r2,a2,n);
      reglage = ir;
   }
   /**
    * {@inheritDoc}
    * @param s
    * @return {@inheritDoc}
    */
   @Override
   public RacineCarree getCopie(String s)
   {
      RacineCarree ret = new RacineCarree(new Centre(centre), rapport, angle, rapport2, angle2);

      ret.setDual(dual);
      ret.calculCentre(rapport2, angle2);
      ret.setNom(this.nom + s);
      return ret;
   }
   /**
    * {@inheritDoc}
    * @param n
    * @return {@inheritDoc}
    */
   @Override
   public RacineCarree getCopie(int n)
   {
      RacineCarree ret = new RacineCarree(new Centre(centre), rapport, angle, rapport2, angle2);

      ret.setDual(dual);
      ret.calculCentre(rapport2, angle2);
      // n equal to 2 gives the opposite root (sens −1); any other n gives sens 1. The name keeps
      // the constructor's default.
      ret.setSens(n == 2 ? -1.0:1.0);
      return ret;
   }
   /**
    * {@inheritDoc}
    * @return {@inheritDoc}
    */
   @Override
   public Similitude versSimilitude()
   {
      // Keeps only the scaling by rapport and the rotation by angle about the centre; the root and
      // rapport2/angle2 are dropped.
      return new Similitude(new Centre(centre), rapport, angle);
   }
   /**
    * Modifie l'angle de la transformation
    * @param a nouvel angle
    */
   @Override
   public void setAngle(double a){angle = a;}
   /**
    * Modifie le rapport de la transformation
    * @param r nouveau rapport
    */
   @Override
   public void setRapport(double r){rapport = r;}
   /**
    * Modifie l'angle 2 de la transformation
    * @param a nouvel angle2
    */
   @Override
   public void setAngle2(double a)
   {
      angle2 = a;
      // centreb depends only on rapport2 and angle2, so it is recomputed here but not in setAngle
      // or setRapport.
      calculCentre(rapport2, angle2);
   }
   /**
    * Modifie le rapport 2 de la transformation
    * @param r nouveau rapport2
    */
   @Override
   public void setRapport2(double r)
   {
      rapport2 = r;
      calculCentre(rapport2, angle2);
   }
   /**
    * Modifie le sens de la transformation
    * @param s nouveau sens
    */
   public void setSens(double s){sens = s;}
   public int getDual()
   {
      return dual;
   }
   public void setDual(int d)
   {
      dual = d;
   }
   @Override
   public double getImageX(double x, double y)
   {
      // rx + i·ry = z − c + b − w; getImageX and getImageY each recompute it and the root for
      // every point.
      double rx = x+centreb.getX()-centre.getX()-rapport2*Math.cos(angle2);
      double ry = y+centreb.getY()-centre.getY()-rapport2*Math.sin(angle2);

      // Real part of c + rapport·e^{i·angle}·(root − b). Example: with rapport2 = 0, b = (1, 0)
      // and w = 0, the point z = c gives rx = 1, root 1, and maps to c.
      return centre.getX() + rapport*((racineX(rx, ry, sens)-centreb.getX())*Math.cos(angle) -
                (racineY(rx, ry, sens)-centreb.getY())*Math.sin(angle));
   }
   @Override
   public double getImageY(double x, double y)
   {
      double rx = x+centreb.getX()-centre.getX()-rapport2*Math.cos(angle2);
      double ry = y+centreb.getY()-centre.getY()-rapport2*Math.sin(angle2);
      return centre.getY() + rapport*((racineX(rx, ry, sens)-centreb.getX())*Math.sin(angle) +
                (racineY(rx, ry, sens)-centreb.getY())*Math.cos(angle));
   }
   private double racineX(double x, double y, double s)
   {
      // Real part of s·√(x + iy), √((|z| + x)/2); returning 0 when |z| = 0 avoids 0/0.
      double n = Math.sqrt(x*x+y*y);

      return n==0?0.0:s*Math.sqrt(n*(x/n+1.0)*0.5);
   }
   private double racineY(double x, double y, double s)
   {
      double n = Math.sqrt(x*x+y*y);
      // y = 0 counts as positive, so a negative real gets its root on the +i side: x = −4 gives
      // racineX 0 and racineY 2.
      double sg = y==0?1.0:Math.abs(y)/y;

      return n==0?0.0:s*sg* Math.sqrt(n*(-x/n+1.0)*0.5);
   }
   /**
    * Sauve les caractéristiques de l'élément ifs pour écriture dans un fichier
    * @param writer le writer pour écriture
    */
   @Override
   public void sauver(BufferedWriter writer) throws IOException
   {
      // sens is not written, so a reloaded object keeps the sens it already had.
      writer.write("RacineCarre");
      writer.newLine();
      writer.write("nom:" + toString());
      writer.newLine();
      writer.write("x:" + getCentre().getX());
      writer.newLine();
      writer.write("y:" + getCentre().getY());
      writer.newLine();
      writer.write("rapport:" + rapport);
      writer.newLine();
      writer.write("angle:" + angle);
      writer.newLine();
      writer.write("rapport2:" + rapport2);
      writer.newLine();
      writer.write("angle2:" + angle2);
      writer.newLine();
      writer.write("dual:" + dual);
      writer.newLine();
      writer.write("fin");
      writer.newLine();
   }
   /**
    * Charge les éléments de l'ifs à partir d'un fichier
    * @param reader le reader associé au fichier
    */
   @Override
   public void charger(BufferedReader reader) throws IOException
   {
      String line;

      // Reads until a line equal to fin or end of input; unknown keys, such as a RacineCarre
      // header, are skipped.
      while((line = reader.readLine()) != null && !line.equals("fin"))
      {
         // Splitting on tab, parentheses, comma and colon keeps only the first piece of a name
         // containing them; an empty line makes nextToken throw NoSuchElementException.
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
            rapport = Double.parseDouble(st.nextToken());
         }
         else if(ncr.equals("angle"))
         {
            angle = Double.parseDouble(st.nextToken());
         }
         else if(ncr.equals("rapport2"))
         {
            // Assigned directly rather than through setRapport2, so centreb is recomputed once
            // after the loop.
            rapport2 = Double.parseDouble(st.nextToken());
         }
         else if(ncr.equals("angle2"))
         {
            angle2 = Double.parseDouble(st.nextToken());
         }
         else if(ncr.equals("dual"))
         {
            dual = Integer.parseInt(st.nextToken());
         }
      }
      calculCentre(rapport2,angle2);
   }
   private void calculCentre(double rap, double ang)
   {
      // delx + i·dely = 1 − 4w, and b = (1 + √(1 − 4w))/2 solves b² − b + w = 0. Example: rapport2
      // = 1, angle2 = 0 gives −3, root i·√3, b ≈ (0.5, 0.866).
      double delx = 1.0-4.0*rap*Math.cos(ang);
      double dely = -4.0*rap*Math.sin(ang);
      double x = 0.5*(1.0+racineX(delx,dely,1.0));
      double y = 0.5*racineY(delx,dely,1.0);

      centreb = new Centre(x,y);
   }
   @Override
   public int getNombre(){return dual;}
   private void testRacine()
   {
      // Prints the roots of the reals −2…2 and of the same values times i; for example −2i gives x
      // = 1, y = −1.
      for(int i = -2; i < 3; ++i)
      {
         System.out.print(i + ", x" + "=" + racineX(i, 0.0, 1.0)+
                 ", y" + "=" + racineY(i, 0.0, 1.0) + "\n");
         System.out.print(i + "i, x" + "=" + racineX(0.0, i, 1.0)+
                 ", y" + "=" + racineY(0.0, i, 1.0) + "\n");
      }
   }
}
