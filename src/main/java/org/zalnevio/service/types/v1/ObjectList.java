/*
 * Holds one page of object summaries and converts it to and from XML through the JiBX runtime. The
 * count, start and total values are attributes of the list's start tag. The ObjectInfo items are
 * child elements handled by the adapter. The attribute methods must run while the start tag is
 * open, before the element methods.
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
 * One page of the objects a node holds.
 */
public class ObjectList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These three are plain ints taken from attributes; the list is kept separately, and nothing
	 * here checks that count equals the list's size.
	 */
	private int count;
	private int start;
	private int total;
	private List<ObjectInfo> objectInfoList = new ArrayList<ObjectInfo>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ObjectInfo> getObjectInfoList() {
		return objectInfoList;
	}

	public void addObjectInfo(ObjectInfo item) {
		objectInfoList.add(item);
	}

	public static ObjectList JiBX_binding_newinstance_1_0(ObjectList t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new ObjectList() : t;
	}

	/**
	 * Reads the attributes while the context is at the start tag.
	 */
	public static ObjectList JiBX_binding_unmarshalAttr_1_0(ObjectList t, UnmarshallingContext ctx) throws JiBXException {
		// attributeInt without a default makes all three attributes required, and each must parse
		// as an int.
		t.count = ctx.attributeInt(null, "count");
		t.start = ctx.attributeInt(null, "start");
		t.total = ctx.attributeInt(null, "total");
		return t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static ObjectList JiBX_binding_unmarshal_1_0(ObjectList t, UnmarshallingContext ctx) throws JiBXException {
		// Items are read only when the adapter's test returns true; otherwise the field keeps its
		// current list.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_25(ctx)) {
			t.objectInfoList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_25(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.objectInfoList, ctx), ctx);
		}
		return t;
	}

	/**
	 * Must run while the start tag is open for attributes, before its content is closed.
	 */
	public static void JiBX_binding_marshalAttr_1_0(ObjectList t, MarshallingContext ctx) throws JiBXException {
		ctx.attribute(0, "count", t.count);
		ctx.attribute(0, "start", t.start);
		ctx.attribute(0, "total", t.total);
	}

	public static void JiBX_binding_marshal_1_0(ObjectList t, MarshallingContext ctx) throws JiBXException {
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_26(t.objectInfoList, ctx);
	}
}
