/*
 * Renders a large image of the IFS shown in a ZoneGraphique. genererImage runs the chaos game into
 * a haut-by-larg array of hit counts covering the region inside the ZoneGraphique's frame. It
 * records the highest count and a cumulative histogram, then calls coloration, which maps each
 * count to a colour from the palette the DialogColoration builds. setColoration must therefore be
 * called before either method. calcul keeps the last counts so coloration can be rerun with new
 * settings, and max and effectifsCum must come from that same computation. sauver and charger
 * write and read "key:value" lines ending with "fin", and hand the coloration block over to
 * DialogColoration.
 */
package jalteren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ZoneImage extends javax.swing.JPanel {
    /**
     * Null until a generation or setImage; paintComponent draws it without a null check.
     */
    private BufferedImage image;
    /**
     * Chaos-game steps per output pixel: the total step count is larg*haut*iterations.
     */
    private float iterations=1.5f;
    private int larg=800,haut=600;
    private Color faible=Color.BLUE, forte=Color.YELLOW, fond=Color.BLACK;
    /**
     * progress, faible, forte and fond change only through the accessors and the older file keys
     * read in charger, which pass them to the coloration as defaults.
     */
    private double progress=0.4;
    private boolean ratio=true;
    private DialogColoration coloration;
    private int nbCouleurs=1000;
    /**
     * Hit counts from the last genererImage, indexed [row][column].
     */
    private long[][] calcul=null;
    /**
     * effectifsCum[k] counts the pixels hit between 1 and k times. Index 0 stays 0, so unhit
     * pixels are never counted.
     */
    private long[] effectifsCum;
    private long max;
    /**
     * Palette refilled by coloration.genererValeurs on each coloration call and indexed from 0 up
     * to nbCouleurs.
     */
    private List<Color> valeurs;
    
    public ZoneImage() {
        initComponents();
        valeurs=new ArrayList<Color>();
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Centres the image; the offset is negative when the panel is smaller than the image.
        int x=(getWidth()-image.getWidth())/2;
        int y=(getHeight()-image.getHeight())/2;
        g.drawImage(image,x,y,this);
    }
    
    //Accesseurs/Modificateurs
    public void setImage(BufferedImage im) {
        image=im;
    }
    public BufferedImage getImage() {
        return image;
    }
    public void setColoration(DialogColoration pc) {
        coloration=pc;
    }
    public DialogColoration getColoration() {
        return coloration;
    }
    public void setLarg(int l) {
        larg=l;
    }
    public int getLarg() {
        return larg;
    }
    public void setHaut(int h) {
        haut=h;
    }
    public int getHaut() {
        return haut;
    }
    public void setIterations(float i) {
        iterations=i;
    }
    public float getIterations() {
        return iterations;
    }
    public void setProgress(Double p) {
        progress=p;
    }
    public Double getProgress() {
        return progress;
    }
    public void setFaible(Color c) {
        faible=c;
    }
    public Color getFaible() {
        return faible;
    }
    public void setForte(Color c) {
        forte=c;
    }
    public Color getForte() {
        return forte;
    }
    public void setFond(Color c) {
        fond=c;
    }
    public Color getFond() {
        return fond;
    }
    public void setRatio(Boolean r) {
        ratio=r;
    }
    public Boolean getRatio() {
        return ratio;
    }
    public long[][] getCalcul() {
        return calcul;
    }
    
    //Lancement du calcul
    /**
     * Genere l'image correspondant au fractal (tableau de nombres) calculé
     * en fonction des paramètres de Jalteren.
     * Le paramètre tache permet d'afficher l'avancée du travail.
     * @param zoneGraphique
     * @param tache
     */
    public void genererImage(ZoneGraphique zoneGraphique,GenerImage tache) {
        int it=0;
        long[][] calc=new long[haut][larg];
        for(int i=0; i<haut; i++)
            for(int j=0; j<larg; j++)
                calc[i][j]=0;
        List<Transformation> lt=zoneGraphique.ifs.getTransformationsTotal();
        int nb=lt.size();
        int nCour=(int)Math.floor(Math.random()*nb);
        double xCour,yCour;
        // Converts the frame's pixel bounds to real coordinates, adding 1 on the right and bottom
        // so the last column and row are inside. The new Echelle maps that region onto larg by
        // haut output pixels, so the result does not depend on the panel's size.
        double reelXG=zoneGraphique.ifs.getEchelle().getXReel(zoneGraphique.getCadreGauche());
        double reelXD=zoneGraphique.ifs.getEchelle().getXReel(zoneGraphique.getCadreDroite()+1);
        double reelYH=zoneGraphique.ifs.getEchelle().getYReel(zoneGraphique.getCadreHaut());
        double reelYB=zoneGraphique.ifs.getEchelle().getYReel(zoneGraphique.getCadreBas()+1);
        Echelle ech=new Echelle(larg,haut,reelXG,reelXD,reelYB,reelYH);
        xCour=lt.get(nCour).getCentre().getX();
        yCour=lt.get(nCour).getCentre().getY();
        // For example, 800*600*1.5 gives 720000 steps, run as 7200 blocks of 100 with progress
        // reported after each block; any remainder of iter/100 is dropped.
        int iter=(int)(larg*haut*iterations);
        tache.message("calcul");
        int iter1=iter/100;
        for(it=0; it<iter1; it++) {
            for(int i=0; i<100; i++) {
                nCour=(int)Math.floor(Math.random()*nb);
                double xNouv=lt.get(nCour).getImageX(xCour,yCour);
                double yNouv=lt.get(nCour).getImageY(xCour,yCour);
                int xic=ech.getXaff(xNouv);
                int yic=ech.getYaff(yNouv);
                // Points outside the frame are not counted, but they still continue the orbit.
                if (xic>=0 && yic>=0 && xic<larg && yic<haut)
                    calc[yic][xic]++;
                xCour=xNouv;
                yCour=yNouv;
            }
            tache.progression((it+1)*100/iter1);
        }
        max=0;
        for(int i=0; i<haut; i++) {
            for(int j=0; j<larg; j++)
                max=(calc[i][j]<max)?max:calc[i][j];
        }
        // The histogram has one slot per count value from 0 to max.
        long[] effectifs=new long[(int)max+1];
        effectifsCum=new long[(int)max+1];
        for(int i=0; i<=max; i++)
            effectifs[i]=0;
        for(int i=0; i<haut; i++) {
            for(int j=0; j<larg; j++) 
                effectifs[(int)calc[i][j]]++;
        }
        // With 10 empty pixels, 3 hit once and 2 hit twice, cum[1]=3 and cum[2]=5.
        effectifsCum[0]=0;
        if (max>0)
            effectifsCum[1]=effectifs[1];
        for(int i=2; i<=max; i++)
            effectifsCum[i]=effectifsCum[i-1]+effectifs[i];
        // Colours the fresh counts first and only then stores them in calcul.
        coloration(tache,calc);
        calcul=calc;
    }
    
    //Coloration de l'image - peut être appelée séparément
    /**
     * Produit une image à partir d'une tableau de valeurs (le paramètre calc) en fonction des réglages de la coloration.
     * si calc est nul, ne fait rien.
     * Le paramètre tache permet d'afficher l'avancée du travail.
     * @param tache
     * @param calc
     */
    public void coloration(GenerImage tache,long[][] calc) {
    	// A null array leaves the current image unchanged.
    	if (calc!=null) {
    		image=new BufferedImage(larg,haut,BufferedImage.TYPE_INT_RGB);
    		coloration.genererValeurs(valeurs,nbCouleurs,true);
    		tache.message("coloration");
    		tache.progression(0);
    		for(int i=0; i<haut; i++) {
    			for(int j=0; j<larg; j++) {
    				int rgb;
    				if (calc[i][j]!=0) {
    					switch(coloration.type(true)) {
    					case DialogColoration.DIRECTE:
    						// Linear in the count: the index runs from 0 up to nbCouleurs, which
    						// is reached when the count equals max.
    						rgb=valeurs.get((int)((calc[i][j]*nbCouleurs)/max)).getRGB();
    						break;
    					case DialogColoration.EFFECTIF: //Valeurs triées
    						// Index is the share of hit pixels with at most this count: with
    						// cum[1]=3 and cum[max]=5, a count of 1 gives 3*1000/5=600.
    						rgb=valeurs.get((int)((effectifsCum[(int)calc[i][j]]*nbCouleurs)/effectifsCum[(int)max])).getRGB();
    						break;
    					case DialogColoration.MIXTE: //Valeurs triées avec décalage
    						// Averages the linear and rank fractions: with max=2, cum[max]=5 and a
    						// count of 1, (1*5+3*2)*1000/(5*2*2)=550, halfway between 500 and 600.
    						rgb=valeurs.get((int)(((calc[i][j]*effectifsCum[(int)max])+effectifsCum[(int)calc[i][j]]*max)*nbCouleurs/(effectifsCum[(int)max]*max*2))).getRGB();
    						break;
    					default:
    						// An unknown type falls back to the background colour.
    						rgb=coloration.getFond().getRGB();
    						break;
    					}
    				}
    				else rgb=coloration.getFond().getRGB();
    				image.setRGB(j,i,rgb);
    			}
    			tache.progression((i+1)*100/haut);
    		}
    		// Resizes the panel to the image so that a surrounding container sees its full size.
    		setPreferredSize(new Dimension(larg,haut));
    		setSize(larg,haut);
    		setImage(image);
    	}
    }
    
    /**
     * Sauvegarder les paramètres de l'image dans un fichier.
     * @param writer Flux en écriture correspondant au fichier.
     * @throws IOException
     */
    public void sauver(BufferedWriter writer) throws IOException {
        // Writes nothing, not even "fin", when no image has been generated.
        if (image!=null) {
            writer.write("Image");
            writer.newLine();
            writer.write("iter:"+iterations);
            writer.newLine();
            writer.write("larg:"+larg);
            writer.newLine();
            writer.write("haut:"+haut);
            writer.newLine();
            writer.write("ratio:"+ratio);
            writer.newLine();
            coloration.sauver(writer);
            writer.write("fin");
            writer.newLine();
        }
    }
    
    /**
     * Charge les paramètres de l'image à partir d'un fichier.
     * @param reader Flux en lecture correspondant au fichier.
     * @throws IOException
     */
    public void charger(BufferedReader reader) throws IOException {
        String line;
        StringTokenizer st;
        String ncr;
        boolean v1p0=false;
        // Reads until "fin" or the end of the stream. A "Coloration" line passes the reader to
        // coloration.charger, which consumes its own lines.
        while((line=reader.readLine())!=null && !line.equals("fin")) {
            if (line.equals("Coloration"))
                coloration.charger(reader);
            else {
                // Splits on tab, parentheses, comma and colon, so "iter:1.5" gives the tokens
                // "iter" and "1.5"; unknown keys are ignored.
                st=new StringTokenizer(line,"\t(),:");
                ncr=st.nextToken();
                if (ncr.equals("iter"))
                    iterations=Float.parseFloat(st.nextToken());
                else if (ncr.equals("larg"))
                    larg=Integer.parseInt(st.nextToken());
                else if (ncr.equals("haut"))
                    haut=Integer.parseInt(st.nextToken());
                else if (ncr.equals("ratio"))
                    ratio=st.nextToken().equals("true");
                else if (ncr.equals("progress")) {
                    progress=Double.parseDouble(st.nextToken());
                    v1p0=true;
                }
                else if (ncr.equals("faible")) {
                    // Colours are stored as a single packed RGB integer.
                    faible=new Color(Integer.parseInt(st.nextToken()));
                    v1p0=true;
                }
                else if (ncr.equals("forte")) {
                    forte=new Color(Integer.parseInt(st.nextToken()));
                    v1p0=true;
                }
                else if (ncr.equals("fond")) {
                    fond=new Color(Integer.parseInt(st.nextToken()));
                    v1p0=true;
                }
            }
        }
        // If any of progress, faible, forte or fond appeared, they become the coloration defaults
        // and DIRECTE is selected.
        if (v1p0) {
            coloration.fixeDefaut(fond,faible,forte,progress);
            coloration.setType(DialogColoration.DIRECTE);
            coloration.aJourCharge();
        }
    }
    
    /**
     * Linear interpolation between two components: faible=0, forte=255, val=1 and max=2 give 127.
     */
    private int gradient(int faible,int forte,int val,int max) {
        return (int)(faible+((double)(forte-faible)*val/max));
    }
    	
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        setName("Form"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>


}
