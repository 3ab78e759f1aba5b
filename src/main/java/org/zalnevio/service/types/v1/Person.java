/*
 * Holds one person's identity record (subject, names, emails, group memberships, equivalent
 * identities and a verified flag) and converts it to and from XML through JiBX binding methods.
 * Reading calls newinstance, which reuses a passed object or makes a new one, and then unmarshal,
 * which consumes the child elements in one fixed order. marshal writes them back in that same
 * order, so its output can be read again.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.JiBX_bindingMungeAdapter;

/**
 * A person and the identities and groups that person holds.
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private Subject subject;
	private List<String> givenNameList = new ArrayList<String>();
	private String familyName;
	private List<String> emailList = new ArrayList<String>();
	private List<Subject> isMemberOfList = new ArrayList<Subject>();
	private List<Subject> equivalentIdentityList = new ArrayList<Subject>();
	/**
	 * Null means the verified element was absent on read, and marshal then leaves it out.
	 */
	private Boolean verified;

	public static Person JiBX_binding_newinstance_1_0(Person t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Person() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static Person JiBX_binding_unmarshal_1_0(Person t, UnmarshallingContext ctx) throws JiBXException {
		ctx.parsePastStartTag(null, "subject");
		// subject is a wrapper element: parsePastStartTag enters it, Subject reads its text
		// content, and parsePastCurrentEndTag leaves it.
		t.subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(t.subject, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "subject");
		// The list is replaced only when the adapter's test passes; otherwise the existing list,
		// empty for a new object, is kept. The same holds for the three lists below.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_47(ctx)) {
			t.givenNameList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_28(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.givenNameList, ctx), ctx);
		}
		// No default is given, so familyName is required and a missing element raises a
		// JiBXException.
		t.familyName = ctx.parseElementText(null, "familyName");
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_28(ctx)) {
			t.emailList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_29(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.emailList, ctx), ctx);
		}
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_29(ctx)) {
			t.isMemberOfList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_30(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.isMemberOfList, ctx), ctx);
		}
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_30(ctx)) {
			t.equivalentIdentityList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_31(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.equivalentIdentityList, ctx), ctx);
		}
		// The null default makes verified optional: an absent element passes null to
		// deserializeBoolean and leaves the field null.
		t.verified = Utility.deserializeBoolean(ctx.parseElementText(null, "verified", null));
		return t;
	}

	public static void JiBX_binding_marshal_1_0(Person t, MarshallingContext ctx) throws JiBXException {
		// This mirrors the read side, with startTag and endTag around the Subject's text content.
		ctx.startTag(0, "subject");
		Subject.JiBX_binding_marshal_1_0(t.subject, ctx);
		ctx.endTag(0, "subject");
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_31(t.givenNameList, ctx);
		ctx.element(0, "familyName", t.familyName);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_32(t.emailList, ctx);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_33(t.isMemberOfList, ctx);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_34(t.equivalentIdentityList, ctx);
		if (t.verified != null) {
			ctx.element(0, "verified", Utility.serializeBoolean(t.verified));
		}
	}
}
