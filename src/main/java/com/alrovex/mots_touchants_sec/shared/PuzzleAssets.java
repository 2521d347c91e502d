/*
 * Holds one process-wide set of puzzle resources: a shuffled array of 195 drawable ids, eight
 * typefaces, the current level's item list, and a selected position and counter that screens read
 * and write. Callers get it through getInstance(Context), which stores the context in a static
 * field before constructing. The ordering matters because the fonts field initializer reads that
 * static context to load the asset fonts. The shuffle in the constructor runs once per instance,
 * so the image order stays fixed for as long as the singleton lives.
 */
package com.alrovex.mots_touchants_sec.shared;

import android.content.Context;
import android.graphics.Typeface;

import com.alrovex.mots_touchants_sec.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Singleton d'éléments utiles généralement dans tous les écrans de puzzle
 */
public class PuzzleAssets {
	
	// Contexte utilisé pour charger les polices
	private static Context appContext;

	// Items
	private ArrayList items = null;
	/**
	 * Public and mutable, starting at 1. Nothing in this class reads or changes it, so its meaning
	 * comes from the screens that use it.
	 */
	public int current = 1;
	
	
	

	// Liste d'images mélangée à chaque instanciation de la classe 
	private int[] images = {
								R.drawable.halogam0001,R.drawable.halogam0002,R.drawable.halogam0003,R.drawable.halogam0004,
								R.drawable.halogam0005,R.drawable.halogam0006,R.drawable.halogam0007,R.drawable.halogam0008,
								R.drawable.halogam0009,R.drawable.halogam0010,R.drawable.halogam0011,R.drawable.halogam0012,
								R.drawable.halogam0013,R.drawable.halogam0014,R.drawable.halogam0015,R.drawable.halogam0016,
								R.drawable.halogam0017,R.drawable.halogam0018,R.drawable.halogam0019,R.drawable.halogam0020,
								R.drawable.halogam0021,R.drawable.halogam0022,R.drawable.halogam0023,R.drawable.halogam0024,
								R.drawable.halogam0025,R.drawable.halogam0026,R.drawable.halogam0027,R.drawable.halogam0028,
								R.drawable.halogam0029,R.drawable.halogam0030,R.drawable.halogam0031,R.drawable.halogam0032,
								R.drawable.halogam0033,R.drawable.halogam0034,R.drawable.halogam0035,R.drawable.halogam0036,
								R.drawable.halogam0037,R.drawable.halogam0038,R.drawable.halogam0039,R.drawable.halogam0040,
								R.drawable.halogam0041,R.drawable.halogam0042,R.drawable.halogam0043,R.drawable.halogam0044,
								R.drawable.halogam0045,R.drawable.halogam0046,R.drawable.halogam0047,R.drawable.halogam0048,
								R.drawable.halogam0049,R.drawable.halogam0050,R.drawable.halogam0051,R.drawable.halogam0052,
								R.drawable.halogam0053,R.drawable.halogam0054,R.drawable.halogam0055,R.drawable.halogam0056,
								R.drawable.halogam0057,R.drawable.halogam0058,R.drawable.halogam0059,R.drawable.halogam0060,
								R.drawable.halogam0061,R.drawable.halogam0062,R.drawable.halogam0063,R.drawable.halogam0064,
								R.drawable.halogam0065,R.drawable.halogam0066,R.drawable.halogam0067,R.drawable.halogam0068,
								R.drawable.halogam0069,R.drawable.halogam0070,R.drawable.halogam0071,R.drawable.halogam0072,
								R.drawable.halogam0073,R.drawable.halogam0074,R.drawable.halogam0075,R.drawable.halogam0076,
								R.drawable.halogam0077,R.drawable.halogam0078,R.drawable.halogam0079,R.drawable.halogam0080,
								R.drawable.halogam0081,R.drawable.halogam0082,R.drawable.halogam0083,R.drawable.halogam0084,
								R.drawable.halogam0085,R.drawable.halogam0086,R.drawable.halogam0087,R.drawable.halogam0088,
								R.drawable.halogam0089,R.drawable.halogam0090,R.drawable.halogam0091,R.drawable.halogam0092,
								R.drawable.halogam0093,R.drawable.halogam0094,R.drawable.halogam0095,R.drawable.halogam0096,
								R.drawable.halogam0097,R.drawable.halogam0098,R.drawable.halogam0099,R.drawable.halogam0100,
								R.drawable.halogam0101,R.drawable.halogam0102,R.drawable.halogam0103,R.drawable.halogam0104,
								R.drawable.halogam0105,R.drawable.halogam0106,R.drawable.halogam0107,R.drawable.halogam0108,
								R.drawable.halogam0109,R.drawable.halogam0110,R.drawable.halogam0111,R.drawable.halogam0112,
								R.drawable.halogam0113,R.drawable.halogam0114,R.drawable.halogam0115,R.drawable.halogam0116,
								R.drawable.halogam0117,R.drawable.halogam0118,R.drawable.halogam0119,R.drawable.halogam0120,
								R.drawable.halogam0121,R.drawable.halogam0122,R.drawable.halogam0123,R.drawable.halogam0124,
								R.drawable.halogam0125,R.drawable.halogam0126,R.drawable.halogam0127,R.drawable.halogam0128,
								R.drawable.halogam0129,R.drawable.halogam0130,R.drawable.halogam0131,R.drawable.halogam0132,
								R.drawable.halogam0133,R.drawable.halogam0134,R.drawable.halogam0135,R.drawable.halogam0136,
								R.drawable.halogam0137,R.drawable.halogam0138,R.drawable.halogam0139,R.drawable.halogam0140,
								R.drawable.halogam0141,R.drawable.halogam0142,R.drawable.halogam0143,R.drawable.halogam0144,
								R.drawable.halogam0145,R.drawable.halogam0146,R.drawable.halogam0147,R.drawable.halogam0148,
								R.drawable.halogam0149,R.drawable.halogam0150,R.drawable.halogam0151,R.drawable.halogam0152,
								R.drawable.halogam0153,R.drawable.halogam0154,R.drawable.halogam0155,R.drawable.halogam0156,
								R.drawable.halogam0157,R.drawable.halogam0158,R.drawable.halogam0159,R.drawable.halogam0160,
								R.drawable.halogam0161,R.drawable.halogam0162,R.drawable.halogam0163,R.drawable.halogam0164,
								R.drawable.halogam0165,R.drawable.halogam0166,R.drawable.halogam0167,R.drawable.halogam0168,
								R.drawable.halogam0169,R.drawable.halogam0170,R.drawable.halogam0171,R.drawable.halogam0172,
								R.drawable.halogam0173,R.drawable.halogam0174,R.drawable.halogam0175,R.drawable.halogam0176,
								R.drawable.halogam0177,R.drawable.halogam0178,R.drawable.halogam0179,R.drawable.halogam0180,
								R.drawable.halogam0181,R.drawable.halogam0182,R.drawable.halogam0183,R.drawable.halogam0184,
								R.drawable.halogam0185,R.drawable.halogam0186,R.drawable.halogam0187,R.drawable.halogam0188,
								R.drawable.halogam0189,R.drawable.halogam0190,R.drawable.halogam0191,R.drawable.halogam0192,
								R.drawable.halogam0193,R.drawable.halogam0194,R.drawable.halogam0195
							};
	
	
	// Fontes
	private Typeface[] fonts = {Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Bold.ttf"),
								Typeface.createFromAsset(appContext.getAssets(), "fonts/Qarmic sans Abridged.ttf"),
								Typeface.DEFAULT,
								Typeface.createFromAsset(appContext.getAssets(), "fonts/Courgette-Regular.ttf"),
								Typeface.DEFAULT_BOLD,
								Typeface.createFromAsset(appContext.getAssets(), "fonts/JosefinSans-Regular.ttf"),
								Typeface.SANS_SERIF,
								Typeface.SERIF};
	
	// Position sélectionnée
	private int position = 0;
	// Compteur
	private int count = 0;
	// Singleton
	public static PuzzleAssets instance;
	
	

    /**
     * Constructeur : mélange la liste d'images
     * @param mContext
     */
    public PuzzleAssets(Context mContext) {
    	
    	// Field initializers, including font loading, run before this body, so images is already
    	// filled here. The parameter itself is not used, because the fonts come from the static
    	// appContext.
    	shuffle(this.images);
    	
    }
    
    /**
     * Permet d'obtenir l'instance de singleton, créée avec le contexte passé en paramètre
     */
    public static PuzzleAssets getInstance(Context mContext) {
        // The first call's context is the one kept. Later calls return the existing instance and
        // ignore their argument.
        if(instance==null) {
        	// Initialisation d'un Context pour tous les puzzles.
        	appContext = mContext;
        	// appContext must be assigned before this line, since the fonts field initializer
        	// reads it while the object is being constructed.
        	instance = new PuzzleAssets(mContext);
        }
        return instance;
    }
    
    /**
     * Permet d'obtenir l'instance de singleton courante
     */
    public static PuzzleAssets getInstance() {
        // Reuses the stored context: once an instance exists, this simply returns it. If none
        // exists yet, appContext is also unset, so a call that passes a context has to come first.
        return getInstance(appContext);
    }
    
	/**
	 * Shuffle using the Fisher-Yates algorithm.
	 */
	public static void shuffle(int[] input) {
		
	    // A new Random is created on each call. The array is shuffled in place and nothing is
	    // returned.
	    Random rnd = new Random();
	    int index, temp;
	    // Walks from the last slot down to 1, swapping slot i with a random slot in [0, i]. For
	    // length 3, i=2 picks from 0..2, then i=1 picks from 0..1. Arrays of length 0 or 1 are
	    // left unchanged because the loop body never runs.
	    for(int i = input.length - 1; i > 0; i--) {
	    	index = rnd.nextInt(i + 1);
	    	temp = input[index];
	        input[index] = input[i];
	        input[i] = temp;
	    }
	}
    
	/**
	 * Retourne le nombre d'items dans la partie du jeu commencée
	 * @param type
	 */
	public int getSizeForType(int type) {
		
	    // Fixed item counts per game type: type 0 gives 26, type 3 gives 29 and type 5 gives 28.
	    // Every other value, including negative or unknown types, falls through to 25.
	    if (type==0) {
	        return 26;
	    }
	    else if (type==3) {
	        return 29;
	    }
	    else if (type==5) {
	        return 28;
	    }
	    else {
	        return 25;
	    }
	}

	/**
	 * Retourne la liste de mots du niveau
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * Seteur liste de mots du niveau
	 * @param items
	 */
	public void setItems(ArrayList items) {
		// Stores the caller's list reference, so later changes to that list are visible through
		// getItems.
		this.items = items;
	}

	/**
	 * Position and count are plain stored values with no range check. Their meaning comes from the
	 * screens that set them.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Retourne une police de caractères
	 * @param index
	 */
	public Typeface getTypeface(int index) {
		// index must lie in 0..7, matching getMaxCount, or the array access throws. Slots 2, 4, 6
		// and 7 hold built-in system typefaces; the others are loaded from the app's font assets.
		return this.fonts[index];
	}
	
	/**
	 * Retourne le compteur
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Seteur de la position sélectionnée
	 * @param position
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * Retourne le nombre de polices de caractères
	 */
	public int getMaxCount() {
		// Hard-coded to the length of the fonts array, so adding or removing a typeface means
		// changing this value too.
		return 8;
	}
	
	/**
	 * Seteur du compteur
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns the shuffled array itself, not a copy, so any writes by a caller change the shared
	 * order for every screen.
	 */
	public int[] getImages() {
		return images;
	}

}
