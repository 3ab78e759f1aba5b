/*
 * Pairs a list of subjects with a list of permissions and converts both to and from XML through
 * the JiBX runtime. Subjects are read and written before permissions, and the two sides keep that
 * same order.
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
 * One allow rule: every listed subject holds every listed permission.
 */
public class AccessRule implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty and are replaced only when unmarshalling finds their elements.
	 */
	private List<Subject> subjectList = new ArrayList<Subject>();
	private List<Permission> permissionList = new ArrayList<Permission>();

	public List<Subject> getSubjectList() {
		return subjectList;
	}

	public void addSubject(Subject item) {
		subjectList.add(item);
	}

	public Subject getSubject(int index) {
		return subjectList.get(index);
	}

	public List<Permission> getPermissionList() {
		return permissionList;
	}

	public void addPermission(Permission item) {
		permissionList.add(item);
	}

	public static AccessRule JiBX_binding_newinstance_1_0(AccessRule t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new AccessRule() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static AccessRule JiBX_binding_unmarshal_1_0(AccessRule t, UnmarshallingContext ctx) throws JiBXException {
		// The subject list uses the same adapter test, read and write calls as the subject list in
		// Node.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_15(ctx)) {
			t.subjectList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_6(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.subjectList, ctx), ctx);
		}
		// Checked only after the subjects, so any permission elements must follow the subject
		// elements in the XML.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_40(ctx)) {
			t.permissionList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_7(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.permissionList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshal_1_0(AccessRule t, MarshallingContext ctx) throws JiBXException {
		// The write order matches the read order, subjects then permissions, so the output reads
		// back the same way.
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_8(t.subjectList, ctx);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_9(t.permissionList, ctx);
	}
}
