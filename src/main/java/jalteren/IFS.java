package jalteren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * IFS - Système de Fonctions Itérées
 * Contient les transformations et les méthodes associées
 */
public class IFS {
    /** Liste des transformations formant l'IFS */
    private List<Transformation> transformations;
    /** Transformation sélectionnée */
    private Transformation selected=null;
    /** Transformation copiée */
    private Transformation copie=null;
    /** Réglages associés */
    private Reglages reglages;
    /** Echelle des graphiques */
    private Echelle echelle;
    /** Le dessin est en cours ? */
    private boolean dessin=false;
    /** Numero à attribuer aux nouvelles transformations */
    private int numero = 1;
    private int nbt=0;
    
    /**
     * Constructeur
     */
    public IFS(){
        transformations=new ArrayList<Transformation>();
        // These default settings are used only when no Reglages is passed in.
        reglages=new Reglages(3,5,40);
        echelle=new Echelle(400,400,-1,1,-1,1);
    }

    /**
     * Constructeur
     * @param r réglage
     * @param e échelle
     */
    public IFS(Reglages r, Echelle e){
        transformations=new ArrayList<Transformation>();
        reglages=r;
        echelle=e;
    }
    
    /**
     * Retourne les réglages associés
     * @return réglage
     */
    public Reglages getReglages(){
        return reglages;
    }

    /**
     * Affecte les réglages donnés à ceux de l'IFS
     * @param r réglage
     */
    public void setReglages(Reglages r){
        // The fields are copied into the existing Reglages rather than replacing it. Every Centre
        // built with this object sees the new values.
        reglages.rayPoint=r.rayPoint;
        reglages.rayPointSelected=r.rayPointSelected;
        reglages.raySaisie=r.raySaisie;
    }

    /**
     * Affecte les valeurs données pour les réglages de l'IFS
     * @param it iterations
     * @param rP rayon des points
     * @param rPS rayon des points sélectionnés
     * @param rS rayon des points pour la saisie
     */
    public void setValeursReglages(int it,int rP,int rPS,int rS){
        reglages.rayPoint=rP;
        reglages.rayPointSelected=rPS;
        reglages.raySaisie=rS;
    }

    /**
     * Retourne l'échelle associée
     * @return instance d'échelle
     */
    public Echelle getEchelle(){
        return echelle;
    }
    
    /**
     * Affecte l'échelle fournie à celle de l'IFS
     * @param e échelle
     */
    public void setEchelle(Echelle e){
        // The fields are copied in place, so the Echelle shared with each Centre stays the same
        // object.
        echelle.haut=e.haut;
        echelle.larg=e.larg;
        echelle.xDroite=e.xDroite;
        echelle.xGauche=e.xGauche;
        echelle.yHaut=e.yHaut;
        echelle.yBas=e.yBas;
    }
    
    /**
     * Affecte les valeurs données à l'échelle de l'IFS
     * @param l largeur
     * @param h hauteur
     * @param xG xMin
     * @param xD xMax
     * @param yB yMin
     * @param yH yMax
     */
    public void setValeursEchelle(int l,int h,double xG,double xD,double yB,double yH){
        echelle.haut=h;
        echelle.larg=l;
        echelle.xDroite=xD;
        echelle.xGauche=xG;
        echelle.yHaut=yH;
        echelle.yBas=yB;
    }
    
    /**
     * Retourne le nouveau numéro à attribuer
     * @return nouveau numéro de transformation
     */
    public int getNumero(){return numero;}
    
    /**
     * Retourne la transformation sélectionnée
     * @return transformation sélectionnée
     */
    public Transformation getSelected(){
        return selected;
    }
    /**
     * Affecte une transformation sélectionnée "manuellement"
     * @param s transformation
     */
    public void setSelected(Transformation s){
        selected=s;
    }
    /**
     * Retourne la transformation copiée
     * @return transformation copiée
     */
    public Transformation getCopie(){
        return copie;
    }
    /**
     * Affecte une transformation copiée "manuellement"
     * @param s transformation
     */
    public void setCopie(Transformation s){
        copie=s;
    }

    /**
     * Returne le nombre de transformations
     * @return nombre de transformations
     */
    public int getNombreTransfos(){
        return transformations.size();
    }
    
    /**
     * Ajoute une transformation à l'IFS
     * @param s transformation
     */
    public void addTransformation(Transformation s){
        // numero only grows. Removing a transformation never lowers it, so a number is not handed
        // out twice.
        transformations.add(s);
        numero++;
        selected=s;
    }
    
    /**
     * Ajoute une transformation à une certaine position
     * @param pos position (indice)
     * @param s transformations
     */
    public void addTransformation(int pos, Transformation s){
        transformations.add(pos,s);
        numero++;
        selected=s;
    }
    
    /**
     * Supprime une transformation de l'IFS
     * @param s transformation à supprimer
     */
    public void supprTransformation(Transformation s){
        // Only the first element equal to s is removed. If s was selected, the selection becomes
        // null.
        transformations.remove(s);
        if (selected==s) {
            selected=null;
        }
    }
    
    /**
     * Supprime une transformation de l'IFS
     * @param pos indice de la transformation à supprimer
     */
    public void supprTransformation(int pos){
        // The element is read before removal because the indices shift afterwards. When pos is 0,
        // the next one becomes selected, or none when it was the last.
        if (selected==transformations.get(pos))
            selected=(pos>0) ? transformations.get(pos-1) : ((transformations.size()>1) ? transformations.get(1) : null);
        transformations.remove(pos);
    }

    /**
     * Retourne la liste des transformations de l'IFS
     * @return la liste des Transformations
     */
    public List<Transformation> getTransformations(){
        // This returns the internal list itself. Changes made by the caller change the IFS.
        return transformations;
    }
    
    /**
     * Retourne une liste regroupant toutes les copies de chaque transformation
     * @return liste de Transformations
     */
    public List<Transformation> getTransformationsTotal(){
    	// Copies are numbered from 1 to getNombre(). Transformations with 1, 2 and 1 copies give 4
    	// entries.
    	List<Transformation> lt = new ArrayList<Transformation>();
    	for (int i=0;i<transformations.size();i++){
    		Transformation t=transformations.get(i);
    		for(int j=1;j<=t.getNombre();j++){
    			lt.add(t.getCopie(j));
    		}
    	}
    	return lt;
    }
    
    /**
     * Retourne la position dans la liste de la transformation donnée
     * @param s Transformation
     * @return position (indice) dans la liste
     */
    public int getPosition(Transformation s){
        return transformations.indexOf(s);
    }

    /**
     * Retourne un itérateur sur la liste des transformations
     * @return itérateur
     */
    public Iterator<Transformation> getIterator(){
        return transformations.iterator();
    }

    /**
     * Définit l'état du dessin
     * @param d le dessin est en cours
     */
    public void dessineIFS(boolean d) {
    	dessin=d;
    }
    
    /**
     * Etat du dessin
     * @return le dessin est en cours
     */
    public boolean getDessin() {
    	return dessin;
    }
    
    /**
     * Sauve les éléments dans un fichier textuel (position courante)
     * @param writer BufferedWriter
     * @exception IOException
     */
    public void sauver(BufferedWriter writer) throws IOException{
    	// The layout is the header "IFS", the scale, each transformation, then "fin". charger
    	// stops on that last line.
    	writer.write("IFS");writer.newLine();
    	echelle.sauver(writer);
        Iterator<Transformation> i=getIterator();
        while (i.hasNext()){
            Transformation s=i.next();
            s.sauver(writer);
        }
        writer.write("fin");writer.newLine();
    }
    
    /**
     * Vide les données
     */
    public void clear(){
    	transformations.clear();
    	selected=null;
    }
    
    /**
     * Charge tous les éléments depuis un fichier texte
     * @param reader BufferReader
     * @param reg les réglages sont déjà définis
     * @exception IOException
     */
    public void charger(BufferedReader reader, boolean reg) throws IOException{
    	// numero is not reset here, so it keeps counting up for each loaded transformation. Lines
    	// matching no tag are skipped. Reading stops at "fin" or at the end of the stream.
    	clear();
        String line;
        while (((line=reader.readLine())!=null) && (!line.equals("fin"))) {
        	if (line.equals("Echelle")) {
                // The scale is loaded into the existing object, so Centre instances created later
                // share it.
                echelle.charger(reader);
            } else if (line.equals("Similitude")) {
                // Every transformation gets a new Centre bound to the shared echelle and reglages.
                // After loading, the last one read is the selected one.
                Similitude simCour= new Similitude(new Centre(echelle,reglages),0.5,0,"",reg);
                simCour.charger(reader);
                transformations.add(simCour);
                selected=simCour;
                numero++;
            } else if (line.equals("FonctionAffine")) {
                FonctionAffine fonCour= new FonctionAffine(new Centre(echelle,reglages),0.5,0,0.5,0,"",reg);
                fonCour.charger(reader);
                transformations.add(fonCour);
                selected=fonCour;
                numero++;
            } else if (line.equals("CarreHolomorphe")) {
                FonctionCarree fonCour= new FonctionCarree(new Centre(echelle,reglages),0.5,0,0.5,0,"",reg);
                fonCour.charger(reader);
                transformations.add(fonCour);
                selected=fonCour;
                numero++;
            } else if (line.equals("RacineCarre")) {
                RacineCarree fonCour= new RacineCarree(new Centre(echelle,reglages),0.5,0,0.5,0,"",reg);
                fonCour.charger(reader);
                transformations.add(fonCour);
                selected=fonCour;
                numero++;
            } else if (line.equals("FonctionInverse")) {
                FonctionInverse fonCour= new FonctionInverse(new Centre(echelle,reglages),0.5,0,0.5,0,"",reg);
                fonCour.charger(reader);
                transformations.add(fonCour);
                selected=fonCour;
                numero++;
            }
        }
    }
    
    /** Classe interne associant un type de transformation et un indice */
    private class T2 {
    	/** type de transformation */
        public int tr;
        /** indice de l'enfant*/
        public int nb;
        /** constructeur
         * @param t type de transformation
         * @param n indice de l'enfant*/
        public T2(int t,int n){
            tr=t;nb=n;
        }
    }
}
