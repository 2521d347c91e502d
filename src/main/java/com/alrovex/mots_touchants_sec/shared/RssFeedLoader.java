/*
 * Runs in the background to fetch an RSS feed and take the description of its first item. From
 * that text it pulls out tagged fields: an app link and a space-separated list of image URLs. One
 * URL is picked at random and downloaded into a Bitmap. onPreExecute shows a blocking progress
 * dialog, doInBackground calls parseFeed, and parseFeed dismisses the dialog at its end whether or
 * not parsing succeeded. Results are read afterwards through getAppLink and getBitmap, which stay
 * null if the feed or image could not be obtained.
 */
package com.alrovex.mots_touchants_sec.shared;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Rappatrie le flux RSS de publicité
 *
 */
public class RssFeedLoader extends AsyncTask {

	//*********************************************************************************************************
	// Variables
	//*********************************************************************************************************
	
    private String feedUrl = "https://news-feed.example/feeds/posts/default/-/mots_touchants_le_coeur_sec?alt=rss";
	
	// Lien de téléchargement de l'appli mise en avant dans le présent post    
    private String appLink;
    
    // Bitmap de la publicité
    private Bitmap bitmap;
    
    /**
     * Used only to attach the progress dialog in onPreExecute.
     */
    private Context context;
    
    /**
     * Set to the randomly chosen image URL just before that image is downloaded.
     */
    private String imageUrl;
    
	protected ProgressDialog progressDialog;
    
    //*********************************************************************************************************
    // Getters Setters Constructeurs
    //*********************************************************************************************************
	
	public RssFeedLoader(Context ctx) {
		context = ctx;
	}
	
    public String getAppLink() {
		return appLink;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	//*********************************************************************************************************
	// Méthodes
	//*********************************************************************************************************
	
	@SuppressLint("NewApi")
	public void parseFeed() {

    	// Any exception in this block ends parsing early and is caught below. That covers network
    	// or XML errors, a missing item or description, and image download failures. Fields
    	// assigned before the failure keep their values.
    	try {
	        URL url = new URL(this.feedUrl);                                                               
	                                                                                                                
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                                        
	        DocumentBuilder db = dbf.newDocumentBuilder();                                          
	        Document doc;
	        // Try-with-resources closes the stream once the whole document has been parsed into
	        // memory.
	        try (InputStream stream = url.openStream()) {
	        	doc = db.parse(new InputSource(stream));
	        }
	        // Normalizing merges adjacent text nodes, so getFirstChild further down sees the
	        // description text as a single node.
	        doc.getDocumentElement().normalize();                                                   
	        NodeList nodeList = doc.getElementsByTagName("item");                                  
	        
	        // Only the first feed item is used. With no items, item(0) is null and the next call
	        // throws, which the outer catch absorbs.
	        Element fstElmnt = (Element) nodeList.item(0);                                                           
	        NodeList desc = fstElmnt.getElementsByTagName("description");  
	        Node line = desc.item(0);
	        
	        //*******************************************************************
	        // Récupération des différents attributs de la publicité
	        //*******************************************************************
	        
        	String stringFeed = line.getFirstChild().getTextContent();
            
    		// Nom de l'appli mise en avant dans le présent post    
            String appName = "";
            
            // Expression régulière pour récupérer le nom de l'appli
            Pattern patternAppName = Pattern.compile("app_name (.*?) end_app_name");
            // Each pattern needs one space after the opening marker and one before the closing
            // marker, and it captures lazily. So "app_name Foo end_app_name" yields "Foo", while
            // markers without those spaces do not match.
            Matcher matcherAppName = patternAppName.matcher(stringFeed);
    
            // Ici on ne doit avoir qu'un match, sinon, c'est que l'on a fait une connerie.
            while (matcherAppName.find()) {
            	// If several blocks match, the loop keeps the last one.
            	appName = matcherAppName.group(1);
            }
            
            
            // Expression régulière pour récupérer le lien de téléchargement
            Pattern patternAppLink = Pattern.compile("app_link (.*?) end_app_link");
            Matcher matcherAppLink = patternAppLink.matcher(stringFeed);
            
            // Ici on ne doit avoir qu'un match, sinon, c'est que l'on a fait une connerie.
            while (matcherAppLink.find()) {
            	// Same scan for the download link. If no block matches, appLink keeps its previous
            	// value, which is null on a new loader.
            	this.appLink = matcherAppLink.group(1);
            }

            
            // Expression régulière pour récupérer la liste des images
            Pattern patternAppImages = Pattern.compile("app_images (.*?) end_app_images");
            Matcher matcherAppImages = patternAppImages.matcher(stringFeed);
            
            // Ici on ne doit avoir qu'un match, sinon, c'est que l'on a fait une connerie.
            while (matcherAppImages.find()) {
            	// Every matching images block is processed: one URL is picked and downloaded per
            	// block, so the bitmap from the last block is the one kept.
            	String appImages = matcherAppImages.group(1);
            	
            	// Liste des urls de l'image mère : plusieurs images séparées par un espace.
            	String[] imagesArray = appImages.split(" ");

            	// On tire au sort une image dans la liste
            	Random randomGenerator = new Random();
            	// Splitting "a.png b.png c.png" on single spaces gives three entries, and
            	// nextInt(3) picks index 0, 1 or 2. Two consecutive spaces would produce an empty
            	// entry that can be chosen.
            	int randomInt = randomGenerator.nextInt(imagesArray.length);
            	this.imageUrl = imagesArray[randomInt];
               	
            	// On récupère l'image et on la transforme en bitmap
            	try (InputStream stream = new URL(this.imageUrl).openConnection().getInputStream()) {
            		// decodeStream returns null for data it cannot decode, so bitmap may be null
            		// even when the download succeeds.
            		this.bitmap = BitmapFactory.decodeStream(stream);
            	}
            }
            
            
    	} catch (Exception e) { 
    	}
    	
    	
      
    	// Placed after the try/catch so the dialog from onPreExecute closes on both success and
    	// failure. parseFeed therefore expects onPreExecute to have created the dialog first.
    	progressDialog.dismiss();
      
	}


	//*********************************************************************************************************
	// Méthodes Threading
	//*********************************************************************************************************
	

	@Override
	protected Object doInBackground(Object... params) {
  
		// Récupérer le flux RSS
		this.parseFeed();

		// Returns the loader itself, so whoever receives the result can read getAppLink and
		// getBitmap from it.
		return this;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog is indeterminate and not cancelable, so the user waits until parseFeed
		// dismisses it.
		progressDialog = ProgressDialog.show(this.context, "Veuillez patienter", "...", true, false);
	}

}
