package org.zalnevio.service.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Reads and writes service type documents through the static JiBX methods that each type carries.
 * The root element is the type's simple name with a lower-case first letter, in the types'
 * namespace (prefix d1); its children are unqualified.
 */
public class TypeMarshaller {

	/** The namespace table; the JiBX methods refer to namespaces by their index in it. */
	private static final String[] NAMESPACES = { "", "http://www.w3.org/XML/1998/namespace",
			"http://www.w3.org/2001/XMLSchema-instance", "http://ns.zalnevio.org/service/types/v1",
			"http://ns.zalnevio.org/service/types/v1.1" };

	/**
	 * Index of the v1 types namespace in NAMESPACES. Reordering the table requires changing this.
	 */
	private static final int TYPES_NAMESPACE = 3;

	public static void marshalTypeToOutputStream(Object type, OutputStream os) throws JiBXException {
		String root = rootElementName(type.getClass());
		MarshallingContext ctx = new MarshallingContext(new String[0], new String[0], NAMESPACES, null);
		ctx.setOutput(os, "UTF-8");
		ctx.startDocument("UTF-8", null);
		// Declares prefix d1 for the types namespace on the root, so the root element is
		// qualified.
		ctx.startTagNamespaces(TYPES_NAMESPACE, root, new int[] { TYPES_NAMESPACE }, new String[] { "d1" });
		// Attributes must be written before the start tag is closed. A type without this method
		// writes none.
		invoke(type.getClass(), "JiBX_binding_marshalAttr_1_0", type, ctx, false);
		ctx.closeStartContent();
		// Required: a type without a marshal method fails with a JiBXException.
		invoke(type.getClass(), "JiBX_binding_marshal_1_0", type, ctx, true);
		ctx.endTag(TYPES_NAMESPACE, root);
		ctx.endDocument();
	}

	public static <T> T unmarshalTypeFromStream(Class<T> type, InputStream is)
			throws InstantiationException, IllegalAccessException, JiBXException {
		String root = rootElementName(type);
		UnmarshallingContext ctx = new UnmarshallingContext();
		ctx.setDocument(is, null);
		ctx.parseToStartTag(NAMESPACES[TYPES_NAMESPACE], root);
		// The type needs an accessible no-argument constructor, or newInstance throws
		// InstantiationException or IllegalAccessException.
		T t = type.newInstance();
		// Attributes are read while still on the start tag, before moving past it.
		invoke(type, "JiBX_binding_unmarshalAttr_1_0", t, ctx, false);
		ctx.parsePastStartTag(NAMESPACES[TYPES_NAMESPACE], root);
		invoke(type, "JiBX_binding_unmarshal_1_0", t, ctx, true);
		ctx.parsePastCurrentEndTag(NAMESPACES[TYPES_NAMESPACE], root);
		return t;
	}

	private static String rootElementName(Class<?> type) {
		String name = type.getSimpleName();
		// For QueryField this gives "queryField". An empty simple name, as for anonymous classes,
		// throws StringIndexOutOfBoundsException.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * Calls the type's static JiBX method of that name; a type without an optional method (one for
	 * attributes) is passed over.
	 */
	private static void invoke(Class<?> type, String methodName, Object t, Object ctx, boolean required)
			throws JiBXException {
		Method method = null;
		// getMethods includes inherited public methods. When several share the name, the last one
		// returned is used.
		for (Method candidate : type.getMethods()) {
			if (candidate.getName().equals(methodName)) {
				method = candidate;
			}
		}
		if (method == null) {
			if (required) {
				throw new JiBXException(type.getName() + " has no " + methodName);
			}
			return;
		}
		try {
			// A static call: the receiver is null, and the arguments are the object and the
			// context.
			method.invoke(null, t, ctx);
		} catch (InvocationTargetException e) {
			// A JiBXException thrown inside is passed on unwrapped. Any other cause is wrapped
			// with the method and type names.
			if (e.getCause() instanceof JiBXException) {
				throw (JiBXException) e.getCause();
			}
			throw new JiBXException(methodName + " failed for " + type.getName(), e.getCause());
		} catch (IllegalAccessException e) {
			throw new JiBXException(methodName + " is not accessible on " + type.getName(), e);
		}
	}
}
