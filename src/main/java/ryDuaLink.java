/*
 * A clickable text link for a web page that reads its colours, font, alignment, texts, four
 * destinations, sound and options from page parameters in init. paint draws the current text into
 * an off-screen image and copies it to the screen, and update calls paint directly. The mouse
 * handlers share the focused and pressed flags: entering the text's horizontal span sets focus, a
 * press inside it while focused sets pressed, and a release inside it while pressed opens each
 * configured destination or evaluates it as a javascript entry. A registration check against the
 * page address and the Base and Key parameters runs first. Its result decides whether a splash
 * shows, whether test mode is allowed, whether the ryRadar calls are made and whether javascript
 * runs off local files.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public class ryDuaLink extends Applet {
	
	private Color bgColor;
	private Color defaultBgColor=new Color(0xFFFFFF);
	private Color textColor;
	private Color defaultTextColor=new Color(0x000000);
	private Color focusTextColor;
	private Color defaultFocusTextColor=new Color(0x0000C0);
	private Color pressTextColor;
	private Color defaultPressTextColor=new Color(0xC00000);
	private Color focusBgColor;
	private Color pressBgColor;
	/**
	 * The off-screen buffer is created once in init at the applet's size then, and all drawing
	 * goes through it before being copied in one drawImage call.
	 */
	private Graphics offscreenGraphics;
	private Image offscreenImage;
	private int width;
	private int height;
	private String[] targets;
	private String pendingText;
	private String text;
	private String focusText;
	private String displayText;
	private String currentText;
	private String widestText;
	/**
	 * The state flags behind the three looks: pressed is only set while focused is true, and both
	 * are cleared on exit or on a drag out of the area.
	 */
	private boolean pressed;
	private boolean focused;
	private Font font;
	private FontMetrics fontMetrics;
	private StringTokenizer tokenizer;
	/**
	 * Parallel arrays indexed 0 to 3 for URL1 to URL4: urlStrings keeps the raw parameter, and
	 * urls holds the resolved address or null.
	 */
	private URL urls[];
	private String urlStrings[];
	private boolean testMode=false;
	private AudioClip audioClip;
	/**
	 * 0 is left, 1 is center and 2 is right; the field default of 0 also covers an Align value
	 * that matches none of these.
	 */
	private int align;
	private String name="";
	private boolean handCursorSupported;
	private boolean useHandCursor;
	private boolean satellites;
	/**
	 * Stays false unless checkRegistration proves otherwise, so any early return there leaves the
	 * applet unregistered.
	 */
	private boolean registered=false;
	private boolean showSplash=false;
		
	/**
	 * Reads a colour parameter as hex digits with no prefix, so "C00000" gives 0xC00000; text that
	 * isn't hex throws NumberFormatException out of init.
	 */
	private int parseColor(String param, Color defaultColor) {
		String cRGB=getParameter(param);
		if (cRGB!=null)
			return Integer.valueOf(cRGB,16); // HEX String -> RGB int
			else
			return defaultColor.getRGB();	
	}
		
	private void checkCopyright() {
		if ((getParameter("Copyright")==null) || ((!(getParameter("Copyright").equals("DuaLink © 1997 Bright Studio [www.brightstudio.example]"))) && (!(getParameter("Copyright").equals("DuaLink (c) 1997 Bright Studio [www.brightstudio.example]")))))
			throw new SecurityException(" Copyright parameter missing or incorrect ");
	}
	
	/**
	 * Sets registered. Local files under a dualink/docs/ folder pass at once; otherwise the page
	 * must match a Base entry or be a local file, and then the Key must match the Base text.
	 */
	private void checkRegistration() {
		String url=getDocumentBase().toString().toLowerCase();
		boolean localOK=false;
		boolean webOK=false;
		// Both tests run on the lowercased document address.
		if (url.startsWith("file:"))
		  if (url.indexOf("dualink/docs/")>=0) {
		  	registered=true;
			return;
		  }
		String key,base,baseUrl;
		key=getParameter("Base");
		if (key==null) {
			base="";
			registered=false;
			return;
		} else {
			baseUrl="";
			if (key.indexOf("|")>=0) 
				// Multiple Base (split)
				{
				// Each entry is counted and read in turn, so the bases array always gets exactly
				// as many slots as there are tokens.
				StringTokenizer st=new StringTokenizer(key,"|");
				String bases[]=new String[st.countTokens()];
				for (int i=0;i<bases.length;i++) {
					String tempBase=st.nextToken();
					if (!tempBase.startsWith("http"))
						baseUrl=baseUrl+(bases[i]="http://"+tempBase);
					else
						baseUrl=baseUrl+(bases[i]=tempBase);
					// Check if the document's URL is on one of the Base registrations
					if (url.indexOf(tempBase)>=0)
						webOK=true;
					// A local page passes this step whatever the entries are, but the Key check
					// that follows still runs.
					if (url.startsWith("file:"))
						localOK=true;	// Run locally
					}
				} else {
				// Single Base
				String tempBase=key;
				if (!key.startsWith("http"))
					baseUrl="http://"+key;
				else
					baseUrl=key;
				// Check if the document's URL is on the Base registration
				if (url.indexOf(tempBase)>=0)
					webOK=true;
				if (url.startsWith("file:"))
					localOK=true;	// Run locally
				}
			if ((localOK==true) || (webOK==true)) {
				// checkKey throws when the Key has fewer than four dash-separated parts, and that
				// case is treated as unregistered.
				try {
				registered=checkKey(baseUrl);
				}
				catch (NoSuchElementException e) {
				registered=false;					
				}
			} else // Base not in document
			registered=false;							
		}
	}
	
	/**
	 * Splits Key on dashes and compares the first four parts, as decimal text, with numbers
	 * derived from the base string: the first from its length, the others from counts of three
	 * letters, each times a constant. Parts after the fourth are ignored.
	 */
	private boolean checkKey(String base) throws NoSuchElementException {
		// Check if the Key is correct
		String key=getParameter("Key");
		if (key==null) {
			String s="";
			return false;
		} else {
			StringTokenizer st=new StringTokenizer(key,"-");
			String k1=st.nextToken();
			String k2=st.nextToken();
			String k3=st.nextToken();
			String k4=st.nextToken();
			int d=44;
			int tamper=9090;
			if (!k1.equals(Integer.toString(((base.length()*2181)+tamper-11970)*d)))
				return false;
			if (!k2.equals(Integer.toString(countChar(base,'e')*134)))
				return false;
			if (!k3.equals(Integer.toString(countChar(base,'w')*208)))
				return false;
			if (!k4.equals(Integer.toString(countChar(base,'s')*160)))
				return false;
			return true;
		}
	}
	
	/**
	 * Plain linear count of one character; the empty string gives 0.
	 */
	private int countChar(String s, char c) {
		// Count occurrences of the character
		int e=120;
		int q=0;
		for (int i=0;i<s.length();i++)
		  if (s.charAt(i)==c)
		    q++;
	    return q;
	}
	
	/**
	 * Order matters here: registration is decided first, because the splash, test mode and several
	 * handlers read the registered flag set here.
	 */
	public void init() {
		checkRegistration();
		checkCopyright();
		
		System.out.println(getAppletInfo());
		if (!registered)
		  showSplash=true;
		
		width=size().width;
		height=size().height;
		// The buffer keeps this size for the applet's lifetime, so a later resize is not reflected
		// in drawing.
		offscreenImage=createImage(width,height);
		offscreenGraphics=offscreenImage.getGraphics();
		
		// Check if JVM supports HAND cursor
		handCursorSupported=System.getProperty("java.vendor").startsWith("Microsoft");
		// Hand cursor support is inferred from the vendor and version text. Microsoft needs the
		// first three characters of the version, such as "1.1" from "1.1.4", to be at least 1.1.
		if (handCursorSupported)
			handCursorSupported=(Float.valueOf(System.getProperty("java.version").substring(0,3)).floatValue()>=1.1f);
		if (!handCursorSupported) {
			handCursorSupported=System.getProperty("java.vendor").startsWith("Netscape");
			// For Netscape, a version such as "1.1.5" has two periods, and its text after the
			// second character, "1.5", is compared with 1.5, so it passes.
			if (handCursorSupported) { 	// only 1 period in the version: no hand cursor
				String nsVnum=System.getProperty("java.version");
				if (nsVnum.lastIndexOf(".")==nsVnum.indexOf("."))
					handCursorSupported=false;
				else
					handCursorSupported=(Float.valueOf(System.getProperty("java.version").substring(2)).floatValue()>=1.5f);
			}
		}
		
		bgColor=new Color(parseColor("BgColor",defaultBgColor));
		textColor=new Color(parseColor("TextColor",defaultTextColor));
		focusTextColor=new Color(parseColor("FocusTextColor",defaultFocusTextColor));
		pressTextColor=new Color(parseColor("PressTextColor",defaultPressTextColor));
		// With no focus or press background given, those states use the normal background, so only
		// the text colour changes.
		focusBgColor=new Color(parseColor("FocusBgColor",bgColor));
		pressBgColor=new Color(parseColor("PressBgColor",bgColor));
		setBackground(bgColor);
		
		targets=new String[4];
		urls=new URL[4];
		urlStrings=new String[4];
		
		// Each slot is read the same way, and the raw text is stored even when resolving fails, so
		// mouseUp can still treat it as a javascript entry.
		String url1=getParameter("URL1");
		// A value starting with "$" stays in urlStrings but is never resolved. Other non-empty values
		// resolve against the document base. A malformed one leaves urls[i] null, so a click can
		// still use it only as a javascript entry.
		if (url1!=null && !url1.equals("") && !(url1.startsWith("$"))){
			try{
				urls[0]=new URL(getDocumentBase(),url1);}
			catch (MalformedURLException e){}}
		urlStrings[0]=url1;
		
		String url2=getParameter("URL2");
		if (url2!=null && !url2.equals("") && !(url2.startsWith("$"))){
			try{
				urls[1]=new URL(getDocumentBase(),url2);}
			catch (MalformedURLException e){}}
		urlStrings[1]=url2;
		
		String url3=getParameter("URL3");
		if (url3!=null && !url3.equals("") && !(url3.startsWith("$"))){
			try{
				urls[2]=new URL(getDocumentBase(),url3);}
			catch (MalformedURLException e){}}
		urlStrings[2]=url3;
		
		String url4=getParameter("URL4");
		if (url4!=null && !url4.equals("") && !(url4.startsWith("$"))){
			try{
				urls[3]=new URL(getDocumentBase(),url4);}
			catch (MalformedURLException e){}}
		urlStrings[3]=url4;
		
		// A missing target opens the destination in the applet's own frame.
		targets[0]=getParameter("Target1");
		if (targets[0]==null)
		  targets[0]="_self";
		
		targets[1]=getParameter("Target2");
		if (targets[1]==null)
		  targets[1]="_self";
		
		targets[2]=getParameter("Target3");
		if (targets[2]==null)
		  targets[2]="_self";
		
		targets[3]=getParameter("Target4");
		if (targets[3]==null)
		  targets[3]="_self";
		
		// The expected form is name,style,size, such as "Dialog,italic,14"; a spec with fewer than
		// three parts throws NoSuchElementException.
		String fontSpec=getParameter("Font");
		// A style word matching none of the four names keeps this bold default.
		int style=Font.BOLD;
		
		if (fontSpec==null)
			fontSpec="Dialog,plain,12";
		
		tokenizer=new StringTokenizer(fontSpec,",");		
		
		String fontName=tokenizer.nextToken();
		
		String styleStr=tokenizer.nextToken();
		if (styleStr.equalsIgnoreCase("plain"))
			style=Font.PLAIN;
		if (styleStr.equalsIgnoreCase("bold"))
			style=Font.BOLD;
		if (styleStr.equalsIgnoreCase("italic"))
			style=Font.ITALIC;
		if (styleStr.equalsIgnoreCase("bolditalic"))
			style=Font.BOLD+Font.ITALIC;
		
		// The size must be a plain integer, or parseInt throws.
		int size=Integer.parseInt(tokenizer.nextToken());
		
		font=new Font(fontName,style,size);
		fontMetrics=getFontMetrics(font);
		displayText="";
		text=getParameter("Text");
		if (text==null) text="MISSING TEXT PARAMETER!";
		focusText=getParameter("FocusText");
		if (focusText==null) focusText=text;
		// The wider of the two texts sets the hit span used once focused and for presses, so
		// swapping to the focus text does not shift the clickable area out from under the pointer.
		widestText=(fontMetrics.stringWidth(text)>=fontMetrics.stringWidth(focusText) ? text : focusText);
		String value=getParameter("Testmode");
		if (value!=null) {
			if (value.equalsIgnoreCase("yes")) testMode=true;
			if (value.equalsIgnoreCase("no")) testMode=false;
			} else
			testMode=false;
		// Test mode, which suppresses navigation, is only honoured when registered.
		if (!registered)
		  testMode=false;
		
		// A missing value turns the hand cursor on, but a value other than yes or no leaves the
		// field at false.
		value=getParameter("UseHandCursor");
		if (value!=null) {
			if (value.equalsIgnoreCase("yes")) useHandCursor=true;
			if (value.equalsIgnoreCase("no")) useHandCursor=false;
			} else
			useHandCursor=true;
		
		value=getParameter("Satellites");
		if (value!=null) {
			if (value.equalsIgnoreCase("yes")) satellites=true;
			if (value.equalsIgnoreCase("no")) satellites=false;
			} else
			satellites=false;
		
		value=getParameter("Align");
		if (value!=null) {
			if (value.equalsIgnoreCase("left")) align=0;
			if (value.equalsIgnoreCase("center")) align=1;
			if (value.equalsIgnoreCase("right")) align=2;
			} else
			align=0;
		
		// A relative path resolves against the page; a malformed one leaves audioClip null, and
		// mouseDown then plays nothing.
		value=getParameter("AudioFile");
		if (value!=null)
  		  try {
			audioClip=getAudioClip(new URL(getDocumentBase(),value));
			}
		  catch (MalformedURLException e) {}
		
		currentText=text;
		name=getParameter("Name");
		// An empty name is stored as null, so the ryRadar call on focus gets null rather than
		// empty text.
		if (name==null || name.equals("")) name=null;
	}
	
	/**
	 * The splash runs at most once, since showSplash is cleared at its end. Its four screens each
	 * stay for 1200 ms, so this call takes about 4.8 seconds before the link itself is drawn.
	 */
	public void paint(Graphics g) {
		
		if (showSplash) {
		  offscreenGraphics.setColor(Color.black);
		  offscreenGraphics.fillRect(0,0,width,height);
		  offscreenGraphics.setColor(Color.white);
		  Font tempFont=new Font("Dialog",Font.PLAIN,12);
		  offscreenGraphics.setFont(tempFont);
		  FontMetrics tempFontMetrics=getFontMetrics(tempFont);
		  String mess1="UNREGISTERED";
		  String mess2="DuaLink";
		  String mess3="by Bright Studio";
		  String mess4="www.brightstudio.example";
		  offscreenGraphics.drawString(mess1,(width-(tempFontMetrics.stringWidth(mess1)))/2,(tempFontMetrics.getAscent()+((height-tempFontMetrics.getHeight())/2)));
		  g.drawImage(offscreenImage,0,0,this);
		  try {
		  Thread.sleep(1200);
		  } catch(InterruptedException e) {}
		  offscreenGraphics.setColor(Color.black);
		  offscreenGraphics.fillRect(0,0,width,height);
		  offscreenGraphics.setColor(Color.white);
		  offscreenGraphics.drawString(mess2,(width-(tempFontMetrics.stringWidth(mess2)))/2,(tempFontMetrics.getAscent()+((height-tempFontMetrics.getHeight())/2)));
		  g.drawImage(offscreenImage,0,0,this);
		  try {
		  Thread.sleep(1200);
		  } catch(InterruptedException e) {}
		  offscreenGraphics.setColor(Color.black);
		  offscreenGraphics.fillRect(0,0,width,height);
		  offscreenGraphics.setColor(Color.white);
		  offscreenGraphics.drawString(mess3,(width-(tempFontMetrics.stringWidth(mess3)))/2,(tempFontMetrics.getAscent()+((height-tempFontMetrics.getHeight())/2)));
		  g.drawImage(offscreenImage,0,0,this);
		  try {
		  Thread.sleep(1200);
		  } catch(InterruptedException e) {}
		  offscreenGraphics.setColor(Color.black);
		  offscreenGraphics.fillRect(0,0,width,height);
		  offscreenGraphics.setColor(Color.white);
		  offscreenGraphics.drawString(mess4,(width-(tempFontMetrics.stringWidth(mess4)))/2,(tempFontMetrics.getAscent()+((height-tempFontMetrics.getHeight())/2)));
		  g.drawImage(offscreenImage,0,0,this);
		  try {
		  Thread.sleep(1200);
		  } catch(InterruptedException e) {}
		  showSplash=false;
		}
		
		// The colour set last wins, so pressed beats focused and focused beats the normal look.
		// The same order picks the text colour below.
		if (!pressed && !focused)
			offscreenGraphics.setColor(bgColor);
		if (focused)
			offscreenGraphics.setColor(focusBgColor);
		if (pressed)
			offscreenGraphics.setColor(pressBgColor);
		offscreenGraphics.fillRect(0,0,width,height);
		offscreenGraphics.setFont(font);
		if (!pressed && !focused)
			offscreenGraphics.setColor(textColor);
		if (focused)
			offscreenGraphics.setColor(focusTextColor);
		if (pressed)
			offscreenGraphics.setColor(pressTextColor);
		// Each alignment draws with a 1-pixel margin at the top. For center, a 100-pixel wide
		// applet and a 40-pixel text start at x = 30.
		if (align==0)
			offscreenGraphics.drawString(currentText,1,1+fontMetrics.getAscent());
		if (align==1)
			offscreenGraphics.drawString(currentText,(width-fontMetrics.stringWidth(currentText))/2,1+fontMetrics.getAscent());
		if (align==2)
			offscreenGraphics.drawString(currentText,width-fontMetrics.stringWidth(currentText)-1,1+fontMetrics.getAscent());
		g.drawImage(offscreenImage,0,0,this);
	}
	
	/**
	 * Skipping the default clear here avoids a flash, because paint covers the whole area from the
	 * buffer anyway.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	public boolean mouseEnter(Event evt,int x,int y) {
		// The sizes shown are the widest text plus a 1-pixel margin on each side, which is the
		// area paint needs.
		if (testMode) showStatus("WIDTH = "+(2+fontMetrics.stringWidth(widestText))+", HEIGHT = "+(2+fontMetrics.getHeight()));
		if (!registered)
		  showStatus("UNREGISTERED DuaLink by Bright Studio [www.brightstudio.example]");
		return true;	
	}
	
	public boolean mouseMove(Event evt,int x,int y) {
		
		int left=0,right=0;
		// Text whose extent defines the active area
		String hitText=(focused ? widestText : text);
		// When not focused the span comes from the normal text, and once focused from widestText.
		// With center alignment, a width of 100 and a 40-pixel text, the span is 30 to 70.
		if (align==0) {
			left=1;
			right=1+fontMetrics.stringWidth(hitText);
		}
		if (align==1) {
			left=(width-fontMetrics.stringWidth(hitText))/2;
			right=left+fontMetrics.stringWidth(hitText);
		}
		if (align==2) {
			left=width-1-fontMetrics.stringWidth(hitText);
			right=width-1;
		}
		// Only vertical position is ignored here; focus changes happen just on the edge between
		// inside and outside, so moving within the span does not repaint.
		if ((x>=left) && (x<=right)) {
			if (!focused) {
				if (registered)
				  if (satellites)
					try {ryRadar.transmitName(name);} catch (Exception e) {}
				focused=true;
				if (handCursorSupported)
					if (useHandCursor)
						setCursor(new Cursor(Cursor.HAND_CURSOR));
				
				currentText=focusText;
				repaint();					
			}
		}
		// Leaving the span sends the "-^-" marker in place of the name, with any exception from
		// that call ignored.
		if (((x<left) || (x>right)) && focused) {
			if (registered)
			  if (satellites)
				try {ryRadar.transmitName("-^-");} catch (Exception e) {}
			focused=false;
			if (handCursorSupported)
				if (useHandCursor)
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			currentText=text;
			repaint();
		}
		return true;
	}
	
	/**
	 * Resets both flags and the status line whatever the state, so a press that leaves the applet
	 * never completes on a later release.
	 */
	public boolean mouseExit(Event evt,int x,int y) {
		if (registered)
		  if (satellites)
			try {ryRadar.transmitName("-^-");} catch (Exception e) {}
		currentText=text;
		offscreenGraphics.setColor(bgColor);
		offscreenGraphics.fillRect(0,0,width,height);
		offscreenGraphics.setColor(textColor);
		// The buffer drawn here is replaced by the repaint below, which uses the current alignment
		// and colours.
		offscreenGraphics.drawString(currentText,1,1+fontMetrics.getAscent());
		pressed=false;
		focused=false;
		showStatus("");
		repaint();
		if (handCursorSupported)
			if (useHandCursor)
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}
	
	/**
	 * A press counts only while already focused and inside the widest-text span; the sound plays
	 * at press time, not on release.
	 */
	public boolean mouseDown(Event evt,int x,int y) {
		int left=0,right=0;
		if (align==0) {
			left=1;
			right=1+fontMetrics.stringWidth(widestText);
		}
		if (align==1) {
			left=(width-fontMetrics.stringWidth(widestText))/2;
			right=left+fontMetrics.stringWidth(widestText);
		}
		if (align==2) {
			left=width-1-fontMetrics.stringWidth(widestText);
			right=width-1;
		}
		if (focused && (x>=left) && (x<=right)) {
			pressed=true;
			currentText=focusText;
			repaint();
			if (audioClip!=null)
			  audioClip.play();
		}
		return true;
	}
	
	/**
	 * Dragging past the span or above or below the applet drops both focus and press, so the next
	 * release does nothing.
	 */
	public boolean mouseDrag(Event evt,int x,int y) {
		int left=0,right=0;
		if (align==0) {
			left=1;
			right=1+fontMetrics.stringWidth(widestText);
		}
		if (align==1) {
			left=(width-fontMetrics.stringWidth(widestText))/2;
			right=left+fontMetrics.stringWidth(widestText);
		}
		if (align==2) {
			left=width-1-fontMetrics.stringWidth(widestText);
			right=width-1;
		}
		// The vertical range is 0 to height inclusive, which the move handler never checks.
		if ((x<left) || (x>right) || (y<0) || (y>height)) {
			focused=false;
			pressed=false;
			currentText=text;
			repaint();
			if (handCursorSupported)
				if (useHandCursor)
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return true;
	}
	
	/**
	 * Opens destinations only for a release that follows a press inside the same span.
	 */
	public boolean mouseUp(Event evt,int x,int y) {
		int left=0,right=0;
		if (align==0) {
			left=1;
			right=1+fontMetrics.stringWidth(widestText);
		}
		if (align==1) {
			left=(width-fontMetrics.stringWidth(widestText))/2;
			right=left+fontMetrics.stringWidth(widestText);
		}
		if (align==2) {
			left=width-1-fontMetrics.stringWidth(widestText);
			right=width-1;
		}
		// All four slots are handled in order on one release, so several destinations may open
		// from one click.
		if (pressed && (x>=left) && (x<=right)) {
			pressed=false;
			currentText=focusText;
			offscreenGraphics.setColor(bgColor);
			offscreenGraphics.fillRect(0,0,width,height);
			offscreenGraphics.setColor(focusTextColor);
			offscreenGraphics.drawString(currentText,1,1+fontMetrics.getAscent());
			repaint();
			if (!testMode) {
				if (urlStrings[0]!=null) {
					// A javascript entry needs more than ten characters whose first ten spell
					// javascript in any case; any other value opens its resolved URL, and a slot
					// whose URL failed to resolve is skipped.
					if ((urlStrings[0].length()>10) && (urlStrings[0].substring(0,10).equalsIgnoreCase("javascript")))
					  evalJavascript(urlStrings[0]);
					else
					  if (urls[0]!=null)
					    getAppletContext().showDocument(urls[0],targets[0]);
				}
				if (urlStrings[1]!=null) {
					if ((urlStrings[1].length()>10) && (urlStrings[1].substring(0,10).equalsIgnoreCase("javascript")))
					  evalJavascript(urlStrings[1]);
					else
					  if (urls[1]!=null)
						getAppletContext().showDocument(urls[1],targets[1]);
				}
				if (urlStrings[2]!=null) {
					if ((urlStrings[2].length()>10) && (urlStrings[2].substring(0,10).equalsIgnoreCase("javascript")))
					  evalJavascript(urlStrings[2]);
					else
					  if (urls[2]!=null)
						getAppletContext().showDocument(urls[2],targets[2]);
				}
				if (urlStrings[3]!=null) {
					if ((urlStrings[3].length()>10) && (urlStrings[3].substring(0,10).equalsIgnoreCase("javascript")))
					  evalJavascript(urlStrings[3]);
					else
					  if (urls[3]!=null)
						getAppletContext().showDocument(urls[3],targets[3]);
				}
			}
		}
		return true;
	}
	
	public String getAppletInfo() {
		if (!registered)
		  return("\n\rUNREGISTERED DuaLink v2.1 by Alex Sample\n\rCopyright © 1997-99 Bright Studio [www.brightstudio.example]\n\r");
		return("\n\rDuaLink v2.1 by Alex Sample\n\rCopyright © 1997-99 Bright Studio [www.brightstudio.example]\n\r");
	}
	
	/**
	 * Evaluates the part after the first colon in the page's window, so "javascript:alert(1)" runs
	 * alert(1).
	 */
	private void evalJavascript(String url) {
		// Unregistered copies run javascript only from local file pages.
		if (!registered)
			if (!getDocumentBase().toString().toLowerCase().startsWith("file:"))
				return;
		
		// Entries beginning with "$" are never evaluated, matching init, which never resolves them
		// either.
		if ((url==null) || (url=="$") || (url.startsWith("$")))
			return;
		
		JSObject window=JSObject.getWindow(this);
		window.eval(url.substring(url.indexOf(":")+1));
		
	}

}
