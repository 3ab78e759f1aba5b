/*
 * Holds a group's subject, an optional name and two subject lists, and converts them to and from
 * XML through the JiBX runtime. The subject element is required and comes first. The name is
 * optional on both sides, and each list is read only when the adapter's test for it returns true.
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
 * A group of subjects and the subjects that may change it.
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private Subject subject;
	private String groupName;
	private List<Subject> hasMemberList = new ArrayList<Subject>();
	private List<Subject> rightsHolderList = new ArrayList<Subject>();

	public static Group JiBX_binding_newinstance_1_0(Group t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Group() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static Group JiBX_binding_unmarshal_1_0(Group t, UnmarshallingContext ctx) throws JiBXException {
		// The subject is required: the parse fails if the next element is not subject, and the
		// value is read between its start and end tags.
		ctx.parsePastStartTag(null, "subject");
		t.subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(t.subject, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "subject");
		// The null default makes groupName optional: when the element is absent the field is set
		// to null.
		t.groupName = ctx.parseElementText(null, "groupName", null);
		// Member and rights-holder lists are each read only when their adapter test returns true;
		// otherwise the field keeps its current list.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_11(ctx)) {
			t.hasMemberList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_11(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.hasMemberList, ctx), ctx);
		}
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_42(ctx)) {
			t.rightsHolderList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_12(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.rightsHolderList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshal_1_0(Group t, MarshallingContext ctx) throws JiBXException {
		ctx.startTag(0, "subject");
		Subject.JiBX_binding_marshal_1_0(t.subject, ctx);
		ctx.endTag(0, "subject");
		// Writing groupName only when set matches the optional read, so a group without a name
		// reads back with null.
		if (t.groupName != null) {
			ctx.element(0, "groupName", t.groupName);
		}
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_12(t.hasMemberList, ctx);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_13(t.rightsHolderList, ctx);
	}
}
