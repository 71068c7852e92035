/*
 * Holds the drawing settings: point radii for normal and selected centres, the radius of the
 * adjustment circle, the iteration count and three colours. sauver writes them as key:value lines
 * ending in fin, and charger reads such lines back, changing only the keys it finds.
 */
package jalteren;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 *
 * @see JalteRenView
 */
public class Reglages
{
   /**
    * Read directly when drawing: rayPoint for an unselected centre, rayPointSelected for a
    * selected one, raySaisie for the adjustment circle.
    */
   public int rayPoint;
   public int rayPointSelected;
   public int raySaisie;
   public int iterations;
   public Color couleurPoint;
   public Color couleurIFS;
   public Color couleurFond;

   public Reglages(int rP, int rPS, int rS)
   {
      // Only the radii come from arguments; iterations and colours start at fixed defaults that
      // charger may overwrite.
      iterations = 50000;
      couleurPoint = Color.GREEN;
      couleurIFS = Color.BLACK;
      couleurFond = Color.WHITE;
      rayPoint = rP;
      rayPointSelected = rPS;
      raySaisie = rS;
   }
   /**
    * Sauve les réglages
    * @param writer le writer pour écriture
    */
   public void sauver(BufferedWriter writer) throws IOException
   {
      writer.write("Reglages");
      writer.newLine();
      writer.write("raypoint:" + rayPoint);
      writer.newLine();
      writer.write("raypointselected:" + rayPointSelected);
      writer.newLine();
      writer.write("raySaisie:" + raySaisie);
      writer.newLine();
      writer.write("iterations:" + iterations);
      writer.newLine();
      // getRGB packs alpha and RGB into one int, often negative; the tokenizer does not split on
      // the minus sign, so it reads back intact.
      writer.write("couleurpoint:" + couleurPoint.getRGB());
      writer.newLine();
      writer.write("couleurifs:" + couleurIFS.getRGB());
      writer.newLine();
      writer.write("couleurfond:" +  couleurFond.getRGB());
      writer.newLine();
      writer.write("fin");
      writer.newLine();
   }
   /**
    * Charge les réglages d'un fichier
    * @param reader le reader associé au fichier
    */
   public void charger(BufferedReader reader) throws IOException
   {
      String line;

      while((line = reader.readLine()) != null && !line.equals("fin"))
      {
         // A line with no token throws NoSuchElementException; a non-numeric value throws
         // NumberFormatException.
         StringTokenizer st = new StringTokenizer(line,"\t(),:");
         String ncr = st.nextToken();

         if(ncr.equals("raypoint"))
         {
            rayPoint = Integer.parseInt(st.nextToken());
         }
         else if(ncr.equals("raypointselected"))
         {
            rayPointSelected = Integer.parseInt(st.nextToken());
         }
         else if(ncr.equals("raysaisie") || ncr.equals("raySaisie"))
         {
            // Both spellings are accepted; sauver writes raySaisie.
            raySaisie = Integer.parseInt(st.nextToken());
         }
         else if(ncr.equals("iterations"))
         {
            iterations = Integer.parseInt(st.nextToken());
         }
         else if(ncr.equals("couleurpoint"))
         {
            // Color(int) ignores the alpha byte, so a loaded colour is always opaque.
            couleurPoint = new Color(Integer.parseInt(st.nextToken()));
         }
         else if(ncr.equals("couleurifs"))
         {
            couleurIFS = new Color(Integer.parseInt(st.nextToken()));
         }
         else if(ncr.equals("couleurfond"))
         {
            couleurFond = new Color(Integer.parseInt(st.nextToken()));
         }
      }
   }
}
