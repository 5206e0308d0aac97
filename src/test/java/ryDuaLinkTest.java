/*
 * Each test writes an HTML page with one applet tag into a temporary folder, builds an
 * AppletViewer on it and runs init and start, then drives ryDuaLink with mouse events sent on the
 * event thread. Results are read from what the viewer and JSObject print to the captured standard
 * output ("status", "show", "eval", "play" lines), or by comparing paint's pixels with a reference
 * image drawn here. The fields viewer, page and printed are shared by every helper; capture must
 * run before a test and close restores standard output and disposes the last frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.NoSuchElementException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of the applet, started as the viewer starts it from a page, driven by mouse events and
 * read from what the viewer prints or what paint draws. Every run is unregistered.
 */
public class ryDuaLinkTest {
	
	private static final String COPYRIGHT="DuaLink (c) 1997 Bright Studio [www.brightstudio.example]";
	/**
	 * Used both in the applet tag and for the images assertShows compares, so both pixel arrays
	 * have the same size.
	 */
	private static final int WIDTH=200, HEIGHT=20;
	/**
	 * PLAIN is the expected font when no Font is given; BOLD is what "Dialog,bold,14" should
	 * produce.
	 */
	private static final Font PLAIN=new Font("Dialog",Font.PLAIN,12), BOLD=new Font("Dialog",Font.BOLD,14);
	
	@Rule public TemporaryFolder folder=new TemporaryFolder();
	/**
	 * Kept so close can put the real standard output back after each test.
	 */
	private PrintStream console=System.out;
	private ByteArrayOutputStream printed=new ByteArrayOutputStream();
	private AppletViewer viewer;
	private File page;
	
	@Before
	public void capture() throws Exception {
		page=folder.newFile("index.html");
		// Autoflush is on so each println reaches the buffer before the next assertion reads it.
		System.setOut(new PrintStream(printed,true,"UTF-8"));
	}
	
	@After
	public void close() {
		System.setOut(console);
		if (viewer!=null)
			viewer.frame.dispose();
	}
	
	/** Writes the page with the given Copyright (none for null) and name, value pairs. */
	private void write(String copyright, String... params) throws Exception {
		StringBuilder html=new StringBuilder("<applet code=\"ryDuaLink.class\" width="+WIDTH+" height="+HEIGHT+">\n");
		if (copyright!=null)
			html.append("<param name=\"Copyright\" value=\""+copyright+"\">\n");
		// Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// at params[i+1].
		for (int i=0;i<params.length;i+=2)
			html.append("<param name=\""+params[i]+"\" value=\""+params[i+1]+"\">\n");
		Files.write(page.toPath(),(html+"</applet>\n").getBytes("UTF-8"));
	}
	
	/** Writes the page and starts it as the viewer does. */
	private void start(String copyright, String... params) throws Exception {
		write(copyright,params);
		// A test may start several pages in a row (the loops below), so the previous frame is
		// disposed first.
		if (viewer!=null)
			viewer.frame.dispose();
		viewer=new AppletViewer(page);
		viewer.run();
	}
	
	private void mouse(final int id, final int x, final int y) throws Exception {
		// invokeAndWait runs the event on the event dispatch thread and returns only after it is
		// handled, so the next assertion sees its effects.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				viewer.applet.dispatchEvent(new MouseEvent(viewer.applet,id,System.currentTimeMillis(),0,x,y,1,false));
			}
		});
	}
	
	/**
	 * Enter and move come before the press so the applet has seen the mouse over x; y=10 is
	 * mid-height of the 20-pixel applet.
	 */
	private void click(int x) throws Exception {
		mouse(MouseEvent.MOUSE_ENTERED,x,10);
		mouse(MouseEvent.MOUSE_MOVED,x,10);
		mouse(MouseEvent.MOUSE_PRESSED,x,10);
		mouse(MouseEvent.MOUSE_RELEASED,x,10);
	}
	
	private String printed() throws Exception {
		// Carriage returns are dropped so the expected strings can use \n wherever println writes
		// \r\n.
		return printed.toString("UTF-8").replace("\r","");
	}
	
	private String resolved(String name) throws Exception {
		// Resolves name against the page's file URL, as the applet does against its document base;
		// "../d.html" points into the folder's parent.
		return new URL(page.toURI().toURL(),name).toString();
	}
	
	/** Asserts that paint draws text in fg on bg in the given font, 1 pixel from the left or right edge. */
	private void assertShows(String text, Font font, Color fg, Color bg, boolean right) throws Exception {
		final BufferedImage shown=new BufferedImage(WIDTH,HEIGHT,BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				viewer.applet.paint(shown.getGraphics());
			}
		});
		BufferedImage expected=new BufferedImage(WIDTH,HEIGHT,BufferedImage.TYPE_INT_RGB);
		Graphics g=expected.getGraphics();
		FontMetrics fm=g.getFontMetrics(font);
		g.setColor(bg);
		g.fillRect(0,0,WIDTH,HEIGHT);
		g.setColor(fg);
		g.setFont(font);
		// Left-aligned text starts at x=1; right-aligned text ends 1 pixel short of the edge, so a
		// 40-pixel-wide string starts at 200-40-1=159. The baseline at 1+ascent puts the text's
		// top 1 pixel down.
		g.drawString(text,right ? WIDTH-fm.stringWidth(text)-1 : 1,1+fm.getAscent());
		// Every pixel must match, so any change of font, colour or position fails the test.
		assertTrue("paint should show "+text,Arrays.equals(expected.getRGB(0,0,WIDTH,HEIGHT,null,0,WIDTH),shown.getRGB(0,0,WIDTH,HEIGHT,null,0,WIDTH)));
	}
	
	// Show the link
	
	@Test
	public void showsTextInItsFontAndColoursAtTheAlignedEdge() throws Exception {
		// Font is "name,style,size" and colours are six hex digits, here blue on yellow.
		start(COPYRIGHT,"Text","Home","Font","Dialog,bold,14","TextColor","0000FF","BgColor","FFFF00","Align","right");
		assertShows("Home",BOLD,Color.blue,Color.yellow,true);
	}
	
	@Test
	public void withoutTextShowsMissingTextInTheDefaults() throws Exception {
		start(COPYRIGHT);
		assertShows("MISSING TEXT PARAMETER!",PLAIN,Color.black,Color.white,false);
	}
	
	@Test
	public void malformedFontOrColourStopsInit() throws Exception {
		// The pages lack a size, give a size that is not a number, or name a colour instead of hex
		// digits; either exception counts as stopping init.
		String[][] pages={{"Font","Dialog,bold"},{"Font","Dialog,bold,big"},{"BgColor","white"}};
		for (String[] params : pages)
			try {
				start(COPYRIGHT,params);
				fail(params[0]+"="+params[1]+" should stop init");
			} catch (NumberFormatException|NoSuchElementException e) {}
	}
	
	// Copyright and licence at start
	
	@Test
	public void missingOrOtherCopyrightStopsInit() throws Exception {
		for (String copyright : new String[] {null,"DuaLink (c) 2024 Someone Else"})
			try {
				start(copyright,"Text","Home");
				fail("init should refuse Copyright "+copyright);
			} catch (SecurityException e) {}
	}
	
	@Test
	public void unregisteredShowsBannerAndStatusAndIgnoresTestmodeAndSatellites() throws Exception {
		// The radar's name is static and shared, so it is reset before checking that nothing is
		// transmitted.
		ryRadar.name="-^-";
		start(COPYRIGHT,"Text","Home","URL1","a.html","Base","www.example.com","Key","1-2-3-4","Testmode","yes","Satellites","yes","Name","home");
		click(10);
		// The banner comes first, then the click's status line and URL1 opened in _self;
		// Testmode=yes adds nothing and the radar still holds "-^-".
		assertEquals("\nUNREGISTERED DuaLink v2.1 by Alex Sample\nCopyright © 1997-99 Bright Studio [www.brightstudio.example]\n\n"
			+"status UNREGISTERED DuaLink by Bright Studio [www.brightstudio.example]\n"
			+"show "+resolved("a.html")+" _self\n",printed());
		assertEquals("-^-",ryRadar.name);
	}
	
	// Focus under the mouse; no hand cursor on this JVM
	
	@Test
	public void focusShowsFocusTextOnTheSpanAndTextOffItOrOutside() throws Exception {
		start(COPYRIGHT,"Text","Home","FocusText","Go home","FocusTextColor","FF0000","FocusBgColor","00FF00","UseHandCursor","yes");
		mouse(MouseEvent.MOUSE_ENTERED,1,10);
		mouse(MouseEvent.MOUSE_MOVED,1,10);
		assertShows("Go home",PLAIN,Color.red,Color.green,false);
		assertEquals(Cursor.DEFAULT_CURSOR,viewer.applet.getCursor().getType());
		// WIDTH-5 is inside the applet but past the drawn text, so the normal text and colours
		// return.
		mouse(MouseEvent.MOUSE_MOVED,WIDTH-5,10);
		assertShows("Home",PLAIN,Color.black,Color.white,false);
		mouse(MouseEvent.MOUSE_MOVED,10,10);
		mouse(MouseEvent.MOUSE_EXITED,10,30);
		assertShows("Home",PLAIN,Color.black,Color.white,false);
		// Leaving the applet clears the status with an empty text.
		assertTrue(printed().endsWith("\nstatus \n"));
	}
	
	// Press and release to open
	
	@Test
	public void pressAndReleaseOnTheSpanOpensEachUrlInItsTargetAndDraggingOffOpensNothing() throws Exception {
		// URL3 begins with "$" and is expected not to open; URL2 has no target and opens in _self.
		start(COPYRIGHT,"Text","Home","PressTextColor","FFFFFF","PressBgColor","000000","URL1","a.html","Target1","_blank",
			"URL2","sub/b.html","URL3","$c.html","Target3","top","URL4","../d.html","Target4","main");
		mouse(MouseEvent.MOUSE_MOVED,10,10);
		mouse(MouseEvent.MOUSE_PRESSED,10,10);
		// Dragging off the span and back before the release is expected to open nothing.
		mouse(MouseEvent.MOUSE_DRAGGED,WIDTH-5,10);
		mouse(MouseEvent.MOUSE_DRAGGED,10,10);
		mouse(MouseEvent.MOUSE_RELEASED,10,10);
		assertFalse(printed().contains("show"));
		mouse(MouseEvent.MOUSE_MOVED,10,10);
		mouse(MouseEvent.MOUSE_PRESSED,10,10);
		// While the button is down the press colours, white on black, are shown.
		assertShows("Home",PLAIN,Color.white,Color.black,false);
		mouse(MouseEvent.MOUSE_RELEASED,10,10);
		// The URLs open in their numbered order, each with its own target.
		assertEquals("show "+resolved("a.html")+" _blank\nshow "+resolved("sub/b.html")+" _self\nshow "+resolved("../d.html")+" main\n",
			printed().substring(printed().indexOf("show")));
	}
	
	@Test
	public void emptyUrlOpensNothing() throws Exception {
		// URL1 is empty, so only URL2 is expected to open.
		write(COPYRIGHT,"Text","Home","URL1","","URL2","a.html");
		viewer=new AppletViewer(page) {
			public String getParameter(String name) {	// a browser hands on fresh strings
				String value=super.getParameter(name);
				return value==null ? null : new String(value);
			}
		};
		viewer.run();
		click(10);
		assertEquals("show "+resolved("a.html")+" _self\n",printed().substring(printed().indexOf("show")));
	}
	
	// JavaScript entries
	
	@Test
	public void javascriptEntryIsEvaluatedInOrderOnAFilePage() throws Exception {
		// The page is a file URL, so the javascript entry is passed to eval without its prefix,
		// colons in the script kept, before URL2 opens.
		start(COPYRIGHT,"Text","Home","URL1","javascript:alert('a:b')","URL2","a.html");
		click(10);
		assertTrue(printed().endsWith("\neval alert('a:b')\nshow "+resolved("a.html")+" _self\n"));
	}
	
	@Test
	public void javascriptEntryIsSkippedOnAnHttpPageWhenUnregistered() throws Exception {
		write(COPYRIGHT,"Text","Home","URL1","javascript:alert(1)","URL2","a.html");
		viewer=new AppletViewer(page) {
			public URL getDocumentBase() {
				try {
					return new URL("http://localhost/links/index.html");
				} catch (java.net.MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		viewer.run();
		click(10);
		assertTrue(printed().endsWith("\nshow http://localhost/links/a.html _self\n"));
		assertFalse(printed().contains("eval"));
	}
	
	// Sound on press
	
	@Test
	public void pressPlaysTheAudioFile() throws Exception {
		File wav=folder.newFile("click.wav");
		AudioFormat format=new AudioFormat(8000,8,1,true,false);
		// 800 zero bytes of 8 kHz, 8-bit, mono signed PCM make a 0.1-second silent WAVE file that
		// the audio clip can load.
		AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(new byte[800]),format,800),AudioFileFormat.Type.WAVE,wav);
		start(COPYRIGHT,"Text","Home","AudioFile","click.wav");
		click(10);
		// The clip's URL is the absolute file URL, so AudioFile is resolved against the page's
		// folder.
		assertTrue(printed().contains("\nplay "+wav.toURI().toURL()+"\n"));
	}

}
