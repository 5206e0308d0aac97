/*
 * Stand-in for the web browser that hosted the applet. It reads the first <applet> tag of an HTML
 * page and its <param>s, shows the applet in a window, and plays the browser's part in the applet's
 * calls: showStatus prints "status <text>", showDocument prints "show <url> <target>", and an audio
 * clip prints "play <url>" before it plays. It runs no JavaScript and loads no page.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {
	
	private URL page;
	private Map<String,String> params=new HashMap<String,String>();	// by lower-case name
	Applet applet;
	Frame frame;
	
	public static void main(String[] args) throws Exception {
		new AppletViewer(new File(args[0])).run();
	}
	
	/**
	 * Reads the page and creates its applet in a frame of the applet's width and height, packed
	 * but not yet shown.
	 */
	AppletViewer(File file) throws Exception {
		page=file.getAbsoluteFile().toURI().toURL();
		String html=new String(Files.readAllBytes(file.toPath()),"UTF-8");
		Matcher tag=Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>",Pattern.CASE_INSENSITIVE|Pattern.DOTALL).matcher(html);
		if (!tag.find())
			throw new IOException("no <applet> tag in "+file);
		Map<String,String> attrs=attributes(tag.group(1));
		Matcher param=Pattern.compile("<param\\b([^>]*)>",Pattern.CASE_INSENSITIVE).matcher(tag.group(2));
		while (param.find()) {
			Map<String,String> p=attributes(param.group(1));
			if (p.get("name")!=null)
				params.put(p.get("name").toLowerCase(),p.get("value"));
		}
		applet=(Applet)Class.forName(attrs.get("code").replaceFirst("\\.class$","")).newInstance();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(Integer.parseInt(attrs.get("width")),Integer.parseInt(attrs.get("height"))));
		frame=new Frame(file.getName());
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.pack();
		applet.setVisible(false);
	}
	
	private static Map<String,String> attributes(String tag) {
		Map<String,String> attrs=new HashMap<String,String>();
		Matcher m=Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
		while (m.find())
			attrs.put(m.group(1).toLowerCase(),m.group(2)!=null ? m.group(2) : m.group(3)!=null ? m.group(3) : m.group(4));
		return attrs;
	}
	
	/**
	 * The packed frame gives the applet its size and a screen to create images on. The applet
	 * stays hidden until init is done, so that no paint comes between init's steps (its
	 * setBackground asks for one); an applet that fails to start is not shown.
	 */
	void run() {
		try {
			applet.init();
		} catch (RuntimeException e) {
			frame.dispose();
			throw e;
		}
		applet.setVisible(true);
		frame.setVisible(true);
		applet.start();
	}
	
	// AppletStub
	
	public boolean isActive() {
		return true;
	}
	
	public URL getDocumentBase() {
		return page;
	}
	
	public URL getCodeBase() {
		try {
			return new URL(page,".");
		} catch (MalformedURLException e) {
			return page;
		}
	}
	
	public String getParameter(String name) {
		return params.get(name.toLowerCase());
	}
	
	public AppletContext getAppletContext() {
		return this;
	}
	
	public void appletResize(int width, int height) {
		applet.setPreferredSize(new Dimension(width,height));
		frame.pack();
	}
	
	// AppletContext
	
	public AudioClip getAudioClip(final URL url) {
		final AudioClip clip=Applet.newAudioClip(url);
		return new AudioClip() {
			public void play() {
				System.out.println("play "+url);
				clip.play();
			}
			public void loop() {
				clip.loop();
			}
			public void stop() {
				clip.stop();
			}
		};
	}
	
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}
	
	public Applet getApplet(String name) {
		return applet;
	}
	
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}
	
	public void showDocument(URL url) {
		showDocument(url,"_self");
	}
	
	public void showDocument(URL url, String target) {
		System.out.println("show "+url+" "+target);
	}
	
	public void showStatus(String status) {
		System.out.println("status "+status);
	}
	
	public void setStream(String key, InputStream stream) throws IOException {
	}
	
	public InputStream getStream(String key) {
		return null;
	}
	
	public Iterator<String> getStreamKeys() {
		return Collections.<String>emptyList().iterator();
	}

}
