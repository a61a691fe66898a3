package com.ibm.notes.pim.mailnotification.ipc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.notes.pim.mailnotification.ipc";

	private static ResourceBundle resourceBundle;
	public static final String RESOURCE_ID = "com.ibm.notes.pim.mailnotification.ipc";

	// The shared instance.
	private static Activator plugin;

	/** The identifier for the raw default image file in the plug-in directory (value <code>"icons/default.gif"</code>). */
	public static final String IMAGE_DEFAULT_PATH = "icons/default.gif";
	/** The identifier for the dialog close image in the plug-in directory (value <code>"icons/dialog_close.png"</code>). */
	public static final String IMAGE_DIALOG_CLOSE_PATH = "icons/dialog_close.png";
	/** The identifier for the dialog minimize image in the plug-in directory (value <code>"icons/dialog_minimize.png"</code>). */
	public static final String IMAGE_DIALOG_MINIMIZE_PATH = "icons/dialog_minimize.png";
	/** The identifier for the dialog maximize image in the plug-in directory (value <code>"icons/dialog_maximize.png"</code>). */
	public static final String IMAGE_DIALOG_MAXIMIZE_PATH = "icons/dialog_maximize.png";
	/** The identifier for the importance image in the plug-in directory (value <code>"icons/importance.png"</code>). */
	public static final String IMAGE_IMPORTANCE_PATH = "icons/importance.png";

	private static ImageRegistry imageRegistry = null;
	
	/**
	 * The constructor.
	 */
	public Activator() {
		// Set on construction and cleared in stop, so getDefault returns null outside that span.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Never returns null. If the bundle or key is missing, it returns the key itself; a missing
	 * key also prints a stack trace.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getResourceBundle();
		String result = key;
		try {
			if (bundle != null)
				result = bundle.getString(key);
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the plugin's resource bundle.
	 * 
	 * @return the resource bundle.
	 */
	public static ResourceBundle getResourceBundle() {
		// Looks the bundle up again on every call and overwrites the field. Yields null instead of
		// throwing when the bundle cannot be found.
		try {
			resourceBundle = ResourceBundle.getBundle(RESOURCE_ID);
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		return resourceBundle;
	}

	/**
	 * Makes and returns the ImageDescriptor for the image at the
	 * specified path in the specied plug-in.
	 *
	 * @param pluginId The plug-in containing the icon.
	 * @param imagePath The path of the icon to be obtained.
	 * @return 	An ImageDescriptor for the icon, or null if no image could
	 *			be made available at the path.
	 */
	public static ImageDescriptor getImageDescriptor(String pluginId, String imagePath) {
		// Returns null if no image can be made available at the path.
		return AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, imagePath);
	}

	public static ImageRegistry getTheImageRegistry() {
		// Built on first use and preloaded with the five known icons, each keyed by its plug-in
		// relative path. The no-argument ImageRegistry needs an SWT Display on the calling thread,
		// so the first call must come from the UI thread.
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();

			imageRegistry.put(
					IMAGE_DEFAULT_PATH,
					getImageDescriptor(PLUGIN_ID, IMAGE_DEFAULT_PATH));
			imageRegistry.put(
					IMAGE_DIALOG_CLOSE_PATH,
					getImageDescriptor(PLUGIN_ID, IMAGE_DIALOG_CLOSE_PATH));
			imageRegistry.put(
					IMAGE_DIALOG_MINIMIZE_PATH,
					getImageDescriptor(PLUGIN_ID, IMAGE_DIALOG_MINIMIZE_PATH));
			imageRegistry.put(
					IMAGE_DIALOG_MAXIMIZE_PATH,
					getImageDescriptor(PLUGIN_ID, IMAGE_DIALOG_MAXIMIZE_PATH));
			imageRegistry.put(
					IMAGE_IMPORTANCE_PATH,
					getImageDescriptor(PLUGIN_ID, IMAGE_IMPORTANCE_PATH));
		}
		return imageRegistry;
	}

	/**
	 * The path is both the registry key and the plug-in relative file path. Paths not preloaded
	 * are registered on their first request and then served from the registry.
	 */
	public static Image getImage(String path) {
		Image image = getTheImageRegistry().get(path);
		if (image == null) {
			ImageDescriptor imageDescriptor = getImageDescriptor(PLUGIN_ID, path);
			getTheImageRegistry().put(path, imageDescriptor);
			image = getTheImageRegistry().get(path);
		}
		return image;
	}
}
