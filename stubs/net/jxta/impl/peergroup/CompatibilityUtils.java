// Stand-in for jxse 2.7's net.jxta.impl.peergroup.CompatibilityUtils: the same members, but the compatibility check skips the JDK version test, which fails on Java 17 ("Empty version string").
package net.jxta.impl.peergroup;

import java.util.Enumeration;

import net.jxta.document.AdvertisementFactory;
import net.jxta.document.Element;
import net.jxta.document.MimeMediaType;
import net.jxta.document.StructuredDocumentFactory;
import net.jxta.document.TextElement;
import net.jxta.document.XMLDocument;
import net.jxta.platform.ModuleSpecID;
import net.jxta.protocol.ModuleImplAdvertisement;

/**
 * Builds and checks the compatibility statements of module implementation advertisements.
 * A statement is compatible when its binding is the reference implementation's; its
 * execution format (the JDK version) is accepted as it is.
 */
public final class CompatibilityUtils {

	private static final String STD_COMPAT_FORMAT = "Efmt";
	private static final String STD_COMPAT_FORMAT_VALUE = "JRE1.5";
	private static final String STD_COMPAT_BINDING = "Bind";
	private static final String STD_COMPAT_BINDING_VALUE = "V2.0 Ref Impl";

	private CompatibilityUtils() {
	}

	/**
	 * A module implementation advertisement for the given spec, code and description, with the
	 * default compatibility statement.
	 */
	public static ModuleImplAdvertisement createModuleImplAdvertisement(ModuleSpecID msid,
			String code, String descr) {
		ModuleImplAdvertisement implAdv = (ModuleImplAdvertisement)
				AdvertisementFactory.newAdvertisement(ModuleImplAdvertisement.getAdvertisementType());
		implAdv.setModuleSpecID(msid);
		implAdv.setCompat(createDefaultCompatStatement());
		implAdv.setCode(code);
		implAdv.setUri("http://download.java.net/jxta/jxta-jxse/latest/jnlp/lib/jxta.jar");
		implAdv.setProvider("sun.com");
		implAdv.setDescription(descr);
		return implAdv;
	}

	/**
	 * The statement this implementation writes: Efmt JRE1.5, Bind V2.0 Ref Impl.
	 */
	public static XMLDocument createDefaultCompatStatement() {
		XMLDocument doc = (XMLDocument)
				StructuredDocumentFactory.newStructuredDocument(MimeMediaType.XMLUTF8, "Comp");
		doc.appendChild(doc.createElement(STD_COMPAT_FORMAT, STD_COMPAT_FORMAT_VALUE));
		doc.appendChild(doc.createElement(STD_COMPAT_BINDING, STD_COMPAT_BINDING_VALUE));
		return doc;
	}

	/**
	 * @param compat a compatibility statement.
	 * @return true when it holds an Efmt entry and the reference implementation's Bind entry, and
	 *         nothing else.
	 */
	public static boolean isCompatible(Element compat) {
		if (!(compat instanceof TextElement)) {
			return false;
		}
		boolean formatOk = false;
		boolean bindingOk = false;
		Enumeration children = ((TextElement) compat).getChildren();
		while (children.hasMoreElements()) {
			TextElement e = (TextElement) children.nextElement();
			String key = e.getKey();
			String value = e.getValue().trim();
			if (STD_COMPAT_FORMAT.equals(key)) {
				formatOk = value.startsWith("JDK") || value.startsWith("JRE");
			} else if (STD_COMPAT_BINDING.equals(key) && STD_COMPAT_BINDING_VALUE.equals(value)) {
				bindingOk = true;
			} else {
				return false;
			}
		}
		return formatOk && bindingOk;
	}
}
