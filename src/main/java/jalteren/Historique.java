package jalteren;

import java.util.ArrayList;

/**
 * Historique des transformations
 * Gère toutes les étapes des différentes actions
 *
 */
public class Historique {
	/** actions enregistrées */
	private ArrayList<IFSAction> actions;
	/** position courante dans liste des actions (indice de la prochaine action à faire) */
    private int posCour;
    /** Position du dernier enregistrement (pour savoir si la structure a changé) */
    private int posChang;
    /** Zone graphique de l'entité courante */
    private ZoneGraphique zone ;
    /** Fenêtre principale */
    private JalteRenView appli ;
    
    /**
     * Constructeur
     * @param ap application principale
     * @param zg ZoneGraphique où s'affiche (utile pour le repaint)
     */
    Historique(JalteRenView ap, ZoneGraphique zg){
    	appli=ap;
    	zone=zg;
        actions = new ArrayList<IFSAction>();
        posCour = 0;
        posChang = 0;
    }
    
    /**
     * Ajouter une action
     * @param a IFSAction à ajouter
     */
    public void ajouter(IFSAction a){
        // When the saved position lies in the redo part about to be dropped, posChang becomes -1.
        // posCour is never negative, so estChange stays true until aJourChange or clear.
        if (posChang>posCour) posChang=-1;//la structure a changée mais on ne pourra plus revenir au travail enregistré
        //sauf si annule assez pour égaler posChang
        while (actions.size()>posCour) {
            actions.remove(posCour);
        }
        // If the new action merges with the previous one, the previous one is removed and posCour
        // moves back. The merged action then takes its single slot. When the removed one ended at
        // the saved state, that state can no longer be reached, as above.
        if ((posCour>0)&&(a.grouper(actions.get(posCour-1)))) {
            if (posChang==posCour) posChang=-1;
            actions.remove(--posCour);
        }
        actions.add(a);
        posCour++;
        a.appliquer();
        appli.activeGener();
        appli.activeSuppr();
        appli.aJourCombo();
        zone.repaint();
        appli.activeDefaire(true);
        appli.activeRefaire(false);
    }
    
    /**
     * Défaire une action
     * @return a-t-on défait une action ?
     */
    public boolean defaire(){
        boolean ret=false;
        if (posCour>0){
            // posCour indexes the next action to do, so the last action done is at posCour-1.
            actions.get(--posCour).annuler();
            ret=true;
        }
        zone.repaint();
        appli.aJourCombo();
        appli.activeGener();
        appli.activeDefaire(posCour>0);
        appli.activeRefaire(posCour<actions.size());
        return ret;
    }
    
    /**
     * Refaire une action
     * @return a-t-on refait une action ?
     */
    public boolean refaire(){
        boolean ret=false;
        if (posCour<actions.size()){
            actions.get(posCour++).appliquer();
            ret=true;
        }
        zone.repaint();
        appli.aJourCombo();
        appli.activeGener();
        // After a successful refaire, posCour is above 0, so a non-empty list means undo is
        // available.
        appli.activeDefaire(actions.size()>0);
        appli.activeRefaire(posCour<actions.size());
        return ret;
    }
    
    /**
     * Vider la liste des actions
     */
    public void clear(){
        // This method does not repaint or refresh the combo. The caller has to do that.
        actions.clear();
        posCour=0;
        posChang=0;
        appli.activeDefaire(false);
        appli.activeRefaire(false);
    }
    
    /**
     * A-t-on changé la structure par rapport à sa position au moment du dernier enregistrement ?
     * @return structure changée
     */
    public boolean estChange(){
    	return (posCour!=posChang);
    }

    /**
     * Mise à jour du changement
     */
    public void aJourChange(){
    	posChang=posCour;
    }
}
