/*
 * Holds one log record and converts it to and from XML through the JiBX runtime. Every field is a
 * required element, and reading and writing use the same fixed order from entryId to
 * nodeIdentifier. Nested values are handled by the Identifier, Subject and NodeReference binding
 * methods.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.Date;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.util.DateTimeMarshaller;

/**
 * One event in a node's access log.
 */
public class LogEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No accessors are shown, so these fields are set and read only by the binding methods below.
	 */
	private String entryId;
	private Identifier identifier;
	private String ipAddress;
	private String userAgent;
	private Subject subject;
	private String event;
	private Date dateLogged;
	private NodeReference nodeIdentifier;

	public static LogEntry JiBX_binding_newinstance_1_0(LogEntry t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new LogEntry() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static LogEntry JiBX_binding_unmarshal_1_0(LogEntry t, UnmarshallingContext ctx) throws JiBXException {
		// parseElementText without a default makes each of these elements required: a missing or
		// reordered element stops the parse.
		t.entryId = ctx.parseElementText(null, "entryId");
		ctx.parsePastStartTag(null, "identifier");
		t.identifier = Identifier.JiBX_binding_unmarshal_1_0(Identifier.JiBX_binding_newinstance_1_0(t.identifier, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "identifier");
		t.ipAddress = ctx.parseElementText(null, "ipAddress");
		t.userAgent = ctx.parseElementText(null, "userAgent");
		ctx.parsePastStartTag(null, "subject");
		t.subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(t.subject, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "subject");
		t.event = ctx.parseElementText(null, "event");
		// The date text is turned into a Date by the JiBX Utility parser.
		t.dateLogged = Utility.deserializeDateTime(ctx.parseElementText(null, "dateLogged"));
		ctx.parsePastStartTag(null, "nodeIdentifier");
		t.nodeIdentifier = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(t.nodeIdentifier, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "nodeIdentifier");
		return t;
	}

	/**
	 * Elements are written in the same order they are read, so the output parses back with the
	 * method above.
	 */
	public static void JiBX_binding_marshal_1_0(LogEntry t, MarshallingContext ctx) throws JiBXException {
		ctx.element(0, "entryId", t.entryId);
		ctx.startTag(0, "identifier");
		Identifier.JiBX_binding_marshal_1_0(t.identifier, ctx);
		ctx.endTag(0, "identifier");
		ctx.element(0, "ipAddress", t.ipAddress);
		ctx.element(0, "userAgent", t.userAgent);
		ctx.startTag(0, "subject");
		Subject.JiBX_binding_marshal_1_0(t.subject, ctx);
		ctx.endTag(0, "subject");
		ctx.element(0, "event", t.event);
		// The date goes out as text made by DateTimeMarshaller, while the read side parses it with
		// the JiBX Utility.
		ctx.element(0, "dateLogged", DateTimeMarshaller.serializeDateToUTC(t.dateLogged));
		ctx.startTag(0, "nodeIdentifier");
		NodeReference.JiBX_binding_marshal_1_0(t.nodeIdentifier, ctx);
		ctx.endTag(0, "nodeIdentifier");
	}
}
