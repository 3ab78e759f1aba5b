/*
 * Holds one object's summary and converts it to and from XML through the JiBX runtime. Identifier,
 * formatId, checksum, modification date and size are all required elements, in the same order on
 * both sides. The checksum is the only element with an attribute, so it takes a two-step read and
 * write.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.WhitespaceConversions;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.util.DateTimeMarshaller;

/**
 * The summary of one object in an object list.
 */
public class ObjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Identifier identifier;
	private ObjectFormatIdentifier formatId;
	private Checksum checksum;
	private Date dateSysMetadataModified;
	/**
	 * Kept as BigInteger, so sizes are not limited to the int or long range.
	 */
	private BigInteger size;

	public Identifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(Identifier identifier) {
		this.identifier = identifier;
	}

	public void setFormatId(ObjectFormatIdentifier formatId) {
		this.formatId = formatId;
	}

	public void setChecksum(Checksum checksum) {
		this.checksum = checksum;
	}

	public void setDateSysMetadataModified(Date dateSysMetadataModified) {
		this.dateSysMetadataModified = dateSysMetadataModified;
	}

	public void setSize(BigInteger size) {
		this.size = size;
	}

	public static ObjectInfo JiBX_binding_newinstance_1_0(ObjectInfo t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new ObjectInfo() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static ObjectInfo JiBX_binding_unmarshal_1_0(ObjectInfo t, UnmarshallingContext ctx) throws JiBXException {
		ctx.parsePastStartTag(null, "identifier");
		t.identifier = Identifier.JiBX_binding_unmarshal_1_0(Identifier.JiBX_binding_newinstance_1_0(t.identifier, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "identifier");
		ctx.parsePastStartTag(null, "formatId");
		t.formatId = ObjectFormatIdentifier.JiBX_binding_unmarshal_1_0(ObjectFormatIdentifier.JiBX_binding_newinstance_1_0(t.formatId, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "formatId");
		// parseToStartTag stops at the checksum start tag without consuming it, so its algorithm
		// attribute can still be read.
		ctx.parseToStartTag(null, "checksum");
		// Attributes are read first because they are available only while positioned at the start
		// tag.
		t.checksum = Checksum.JiBX_binding_unmarshalAttr_1_0(Checksum.JiBX_binding_newinstance_1_0(t.checksum, ctx), ctx);
		// Only now moves past the start tag so the checksum's text content can be read into the
		// same instance.
		ctx.parsePastStartTag(null, "checksum");
		t.checksum = Checksum.JiBX_binding_unmarshal_1_0(t.checksum, ctx);
		ctx.parsePastCurrentEndTag(null, "checksum");
		// The date text is parsed by the JiBX Utility, while writing uses DateTimeMarshaller.
		t.dateSysMetadataModified = Utility.deserializeDateTime(ctx.parseElementText(null, "dateSysMetadataModified"));
		t.size = toBigInteger(ctx.parseElementText(null, "size"));
		return t;
	}

	public static void JiBX_binding_marshal_1_0(ObjectInfo t, MarshallingContext ctx) throws JiBXException {
		ctx.startTag(0, "identifier");
		Identifier.JiBX_binding_marshal_1_0(t.identifier, ctx);
		ctx.endTag(0, "identifier");
		ctx.startTag(0, "formatId");
		ObjectFormatIdentifier.JiBX_binding_marshal_1_0(t.formatId, ctx);
		ctx.endTag(0, "formatId");
		// startTagAttributes leaves the tag open, so the algorithm attribute can be written before
		// closeStartContent.
		ctx.startTagAttributes(0, "checksum");
		Checksum.JiBX_binding_marshalAttr_1_0(t.checksum, ctx);
		// Closes the start tag; no more attributes can be added after this point, so the attribute
		// call must come first.
		ctx.closeStartContent();
		Checksum.JiBX_binding_marshal_1_0(t.checksum, ctx);
		ctx.endTag(0, "checksum");
		ctx.element(0, "dateSysMetadataModified", DateTimeMarshaller.serializeDateToUTC(t.dateSysMetadataModified));
		// size must be set before writing, since toString is called on it.
		ctx.element(0, "size", t.size.toString());
	}

	/**
	 * Trims whitespace before parsing, so " 1024 " gives 1024; null text gives null, and
	 * non-numeric text makes the BigInteger constructor throw NumberFormatException.
	 */
	private static BigInteger toBigInteger(String text) {
		return text == null ? null : new BigInteger(WhitespaceConversions.trim(text));
	}
}
