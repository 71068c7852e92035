package jalteren;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Action liée aux réglages de la coloration
 * 
 *
 */
public class ActionCouleur extends IFSAction {
	private DialogColoration coloration;
	
	// Ancienne et future coloration
	private List<Couleur> couleursFin,couleursOr;
	// Ancien et futur type de coloration
	private int typeFin,typeOr;
	private boolean groupable;
	
	
	/**
	 * Action justifiée par le fait que deux actions 
	 * dont la première porte sur les couleurs et la seconde
	 * sur le type de coloration
	 * sont susceptibles d'être consécutives.
	 * 
	 * Une action de coloration lève son statut de groupable 
	 * toutes les fois où il s'agit de négocier une couleur (traîtement d'un clic),
	 * un type, agrandissements compris (traitement de la liste des types).
	 * 
	 * @param c La boîte de dialogue de réglages de couleurs
	 * @param l Liste des couleurs avant la ou les modifs
	 * @param t Type de couleurs avant la ou les modifs
	 * @param g l'action est elle groupable
	 */
	public ActionCouleur(DialogColoration c,List l,int t,boolean g) {
		// couleursFin and typeFin stay unset until setCouleursFin and setTypeFin are called.
		// couleursFin is null until then, so appliquer and getCouleursFin need that setter first.
		coloration=c;
		// Il ne faut surtout pas que ces couleurs soient des pointeurs sur celles de la zone graphique
		couleursOr=new ArrayList();
		Iterator<Couleur> it=l.iterator();
	    while (it.hasNext()) {
	    	Couleur cc=it.next();
	    	couleursOr.add(new Couleur(cc));
	    }
		typeOr=t;
		groupable=g;
	}
	
	public int getTypeOr() {
		return typeOr;
	}
	
	public int getTypeFin() {
		return typeFin;
	}
	
	/**
	 * Returns fresh Couleur copies, so callers can edit the list without changing the stored
	 * starting state.
	 */
	public List<Couleur> getCouleursOr() {
		// Il est surtout pas question de renvoyer une liste de pointeurs
	    List<Couleur> l =new ArrayList<Couleur>();
	    Iterator<Couleur> it=couleursOr.iterator();
	    while (it.hasNext()) {
	    	Couleur cc=it.next();
	    	l.add(new Couleur(cc));
	    }
		return l;
	}
	
	public List<Couleur> getCouleursFin() {
		// Il est surtout pas question de renvoyer une liste de pointeurs
	    List<Couleur> l =new ArrayList<Couleur>();
	    Iterator<Couleur> it=couleursFin.iterator();
	    while (it.hasNext()) {
	    	Couleur cc=it.next();
	    	l.add(new Couleur(cc));
	    }
		return l;
	}
	
	public void setCouleursFin(List l) {
	    couleursFin =new ArrayList();
	    Iterator<Couleur> it=l.iterator();
	    while (it.hasNext()) {
	    	Couleur cc=it.next();
	    	couleursFin.add(new Couleur(cc));
	    }
	}
	
	public void setTypeFin(int t) {
		typeFin=t;
	}

	public boolean grouper(IFSAction a) {
		// On ne groupe que des actions de coloration 
		// qui se succèdent sans interruption
		boolean ret=false;
		// Only this action's groupable flag is checked, not a's. The merged action keeps its own
		// final colors and type but takes a's starting ones, so one undo restores the state from
		// before a. a's list is taken without copying.
		if (a instanceof ActionCouleur && groupable) {
			// Les couleurs qui suivent les premières listes de couleurs antérieures
			// sont update à mesure des action de coloration
			// Les modifs produites lors de la création d'une action de coloration 
			// se déversent sur l'action de coloration suivante
			couleursOr=((ActionCouleur) a).couleursOr;
			// Le type affecté au total est celui d'avant la séquence d'actions
			typeOr=((ActionCouleur) a).typeOr;
			ret=true;
		}
		return ret;
	}
	
	public void appliquer() {
		coloration.setCouleurs(couleursFin);
		coloration.setType(typeFin);
		coloration.aJour();
	}

	public void annuler() {
		coloration.setCouleurs(couleursOr);
		coloration.setType(typeOr);
		coloration.aJour();
	}
}
