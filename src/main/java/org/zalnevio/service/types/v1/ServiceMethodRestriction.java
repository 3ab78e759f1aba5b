/*
 * Names one service method and lists the subjects tied to it, with JiBX binding methods for XML.
 * The method name is an attribute, which unmarshalAttr reads while the context is at the start
 * tag. The subjects are child content, which unmarshal reads afterwards. marshalAttr and marshal
 * write the two parts in the same split.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.JiBX_bindingMungeAdapter;

/**
 * The subjects allowed to call one method of a service.
 */
public class ServiceMethodRestriction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String methodName;
	private List<Subject> subjectList = new ArrayList<Subject>();

	public static ServiceMethodRestriction JiBX_binding_newinstance_2_0(ServiceMethodRestriction t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new ServiceMethodRestriction() : t;
	}

	/**
	 * Reads the attributes while the context is at the start tag.
	 */
	public static ServiceMethodRestriction JiBX_binding_unmarshalAttr_2_0(ServiceMethodRestriction t, UnmarshallingContext ctx) throws JiBXException {
		// No default is given, so methodName is a required attribute and a missing one raises a
		// JiBXException.
		t.methodName = ctx.attributeText(null, "methodName");
		return t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static ServiceMethodRestriction JiBX_binding_unmarshal_2_0(ServiceMethodRestriction t, UnmarshallingContext ctx) throws JiBXException {
		// The subject list is replaced only when the adapter's test passes; otherwise the existing
		// list, empty for a new object, stays.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_15(ctx)) {
			t.subjectList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_6(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.subjectList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshalAttr_2_0(ServiceMethodRestriction t, MarshallingContext ctx) throws JiBXException {
		ctx.attribute(0, "methodName", t.methodName);
	}

	public static void JiBX_binding_marshal_2_0(ServiceMethodRestriction t, MarshallingContext ctx) throws JiBXException {
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_8(t.subjectList, ctx);
	}
}
