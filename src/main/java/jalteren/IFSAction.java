package jalteren;

/**
 * IFSAction - Actions des transformations
 * Contient les constantes et fonctions communes à toutes les actions
 */
public abstract class IFSAction {
    /** On ajoute une transformation */
    public static final int AJOUT=1;
    /** On a modifie une transformation */
    public static final int MODIF=3;
    /** On supprime une transformation */
    public static final int SUPPRESSION=2;
    /** Cadrage */
    public static final int CADRAGE=4;

    /**
     * The spin codes tell which field a spinner edits. Each must stay distinct from the others.
     */
    public static final int NOSPIN=0;//pas de spin
    public static final int SPIN_CX=1;//spin sur l'abscisse du centre
    public static final int SPIN_CY=2;//spin sur l'ordonnée du centre
    public static final int SPIN_A=3;//spin sur l'angle
    public static final int SPIN_R=4;//spin sur la norme
    /**
     * SPIN_A2 and SPIN_R2 have the same descriptions as SPIN_A and SPIN_R but distinct values.
     * Keep them different.
     */
    public static final int SPIN_A2=5;//spin sur l'angle
    public static final int SPIN_R2=6;//spin sur la norme
    /** Type de l'action courante */
    protected int type;
    /** Zone graphique */
    ZoneGraphique zone;
    /** Transformation concernée */
    protected Transformation transOr = null;
    /** Transformation à la fin (si modification) */
    protected Transformation transFin = null;
    /** Position à atteindre (si modification) */
    protected int position=0;
    
    /** Mode de modification (spin) */
    protected int spin;
    /**
     * Effectuer l'action
     */
    public abstract void appliquer();

    /**
     * Défaire l'action
     */
    public abstract void annuler();
  
    /**
     * Fusionner deux actions
     * @param autre autre action
     * @return fusion réalisée ?
     */
    public abstract boolean grouper(IFSAction autre);
    
    /**
     * Affecte la position à atteindre
     * @param pos position à atteindre
     */
    public void setPosition(int pos) {
    	// This is the target index stored for the action.
    	position=pos;
    }
    /**
     * Retourne le spin
     * @return spin
     */
    public int getSpin() {
    	return spin;
    }
}
