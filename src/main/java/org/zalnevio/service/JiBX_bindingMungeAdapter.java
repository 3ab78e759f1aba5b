/*
 * Converts repeated XML elements to and from untyped java.util.List values, using the JiBX runtime
 * marshalling and unmarshalling contexts. Each element name gets up to three kinds of static
 * helper. A test asks the unmarshalling context whether the parser sits at that start tag. An
 * unmarshal loop consumes consecutive elements of that name and appends each decoded value to the
 * list. A marshal loop writes one element per list item in iterator order. Text elements become
 * String entries, while structured elements are handed to the static binding methods of the
 * matching type, and the numeric suffixes of a tag's test, unmarshal and marshal helpers often
 * differ, so pair them by tag name.
 */
package org.zalnevio.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zalnevio.service.types.v1.AccessRule;
import org.zalnevio.service.types.v1.Group;
import org.zalnevio.service.types.v1.LogEntry;
import org.zalnevio.service.types.v1.Node;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.ObjectFormat;
import org.zalnevio.service.types.v1.ObjectFormatIdentifier;
import org.zalnevio.service.types.v1.ObjectInfo;
import org.zalnevio.service.types.v1.ObjectLocation;
import org.zalnevio.service.types.v1.Permission;
import org.zalnevio.service.types.v1.Person;
import org.zalnevio.service.types.v1.Replica;
import org.zalnevio.service.types.v1.Service;
import org.zalnevio.service.types.v1.ServiceMethodRestriction;
import org.zalnevio.service.types.v1.Subject;
import org.zalnevio.service.types.v1_1.QueryField;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.WhitespaceConversions;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Static helpers called from the JiBX binding to test for, unmarshal and
 * marshal repeated elements that are held in untyped lists.
 */
public abstract class JiBX_bindingMungeAdapter {
 
	/**
	 * Checks whether the parser is positioned at an additionalInfo start tag; it does not move
	 * past that tag, so the matching unmarshal loop can still read it afterwards.
	 */
	public static boolean JiBX_binding_test_1_0( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "additionalInfo" );
	}
	
	/**
	 * An existing list is returned as is, so a later unmarshal appends after whatever it already
	 * holds; a fresh empty ArrayList is created only when the argument is null.
	 */
	public static List JiBX_binding_newinstance_1_0( List list, UnmarshallingContext ctx )throws JiBXException {
		if ( list == null ) {
			list = new ArrayList();
		}
		return list;
	}
	
	/**
	 * Appends the text of every consecutive additionalInfo element as a String and stops at the
	 * first tag with another name. For
	 * <additionalInfo>x</additionalInfo><additionalInfo>y</additionalInfo><description/> the loop
	 * runs twice, appends "x" then "y", and leaves the parser at description. If no additionalInfo
	 * is present, the list comes back unchanged. The list is never created here, so a caller must
	 * pass one, for example from newinstance_1_0, before any element matches.
	 */
	public static List JiBX_binding_unmarshal_1_0(List list, UnmarshallingContext ctx ) throws JiBXException {
      // The list stays on the context's object stack while it is being filled; the popObject call
      // below must stay paired with this push so the stack is balanced for the enclosing object.
      ctx.pushTrackedObject( list );
      while ( ctx.isAt(null, "additionalInfo")) {
        // parseElementText consumes the whole element, from start tag to end tag. That lets the
        // next isAt call see the following sibling; without it the loop would test the same tag
        // again.
        Object text = ctx.parseElementText( null, "additionalInfo" );
        list.add( text );
      }
      // Removes the list pushed at the top of the method before control returns to the enclosing
      // binding code.
      ctx.popObject(  );
      return list;
    }
	
	/**
	 * Checks for a queryField start tag; unmarshal_1_3 and marshal_1_5 handle that same tag.
	 */
	public static boolean JiBX_binding_test_1_1( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "queryField" );
	}
	
	/**
	 * Checks for a description start tag; unmarshal_1_2 and marshal_1_4 handle that same tag.
	 */
	public static boolean JiBX_binding_test_1_2( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "description" );
	}
	
	/**
	 * Same text loop as for additionalInfo, applied to description elements. Entries keep document
	 * order, and repeated values are all kept. For example, two description elements both holding
	 * "a" give two "a" entries.
	 */
	public static List JiBX_binding_unmarshal_1_2(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "description")) {
        Object text = ctx.parseElementText( null, "description" );
        list.add( text );
      }
      ctx.popObject(  );
      return list;
    }
	
	/**
	 * Each queryField element is read in three steps: its start tag is consumed, QueryField's own
	 * binding reads the child content, and the matching end tag is consumed. That end tag has to
	 * be passed before the next isAt check, or the loop would not reach the next sibling.
	 */
	public static List JiBX_binding_unmarshal_1_3(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "queryField")) {
        ctx.parsePastStartTag( null, "queryField" );
        // The QueryField binding is started from newinstance_1_0 with null rather than with an
        // earlier result, so each element is decoded independently of the previous one.
        QueryField field = QueryField.JiBX_binding_unmarshal_1_0(QueryField.JiBX_binding_newinstance_1_0(null, ctx), ctx );
        ctx.parsePastCurrentEndTag( null, "queryField" );
        list.add( field );
      }
      ctx.popObject(  );
      return list;
    }

	/**
	 * Writes one additionalInfo text element for each String in the list, in iterator order, and
	 * writes nothing for an empty list. The write happens in the for statement's update clause,
	 * which runs after each true hasNext, so the loop body is empty. For ["x","y"] the output is
	 * <additionalInfo>x</additionalInfo><additionalInfo>y</additionalInfo>. A non-String entry
	 * throws ClassCastException at the cast.
	 */
	public static void JiBX_binding_marshal_1_3( final List list, MarshallingContext ctx ) throws JiBXException {
      ctx.pushObject( list );
      // element returns a MarshallingContext, which is kept in out so each following element call
      // is made on the returned context.
      MarshallingContext out = ctx;
      for ( Iterator iter = list.iterator(); iter.hasNext(); out = out.element( 0, "additionalInfo", ( String )iter.next() ) );
      ctx.popObject(  );
    }
	/**
	 * Same update-clause write as marshal_1_3, but each String in the list becomes a description
	 * element.
	 */
	public static void JiBX_binding_marshal_1_4( final List list, MarshallingContext ctx ) throws JiBXException {
	      ctx.pushObject( list );
	      MarshallingContext out = ctx;
	      for ( Iterator iter = list.iterator(); iter.hasNext(); out = out.element( 0, "description", ( String )iter.next() ) );
	      ctx.popObject(  );
	}

	 /**
	  * Writes each QueryField as a queryField element. Its start tag declares namespace indexes 3
	  * and 4 with prefixes d1 and d1_v1.1, two declarations where every other structured helper
	  * here declares one. The start tag is closed at once because no attributes are written, and
	  * QueryField's binding then writes the child content before endTag closes the element.
	  */
	 public static void JiBX_binding_marshal_1_5( final List list, MarshallingContext ctx ) throws JiBXException {
	      ctx.pushObject( list );
	      for (final Iterator iter = list.iterator(); iter.hasNext();) {
	    	  QueryField qField = (QueryField)iter.next();
		        ctx.startTagNamespaces( 0, "queryField", new int[] { 3,4 }, 
		                	                                      new String[] { "d1", "d1_v1.1" }).closeStartContent();
		        QueryField.JiBX_binding_marshal_1_0(qField, ctx);
		        ctx.endTag( 0, "queryField" );
		      }
		      ctx.popObject(  );
	    }
	
	 /**
	  * Checks for a queryEngine start tag; unmarshal_1_5 and marshal_1_6 handle that same tag.
	  */
	 public static boolean JiBX_binding_test_1_5( UnmarshallingContext ctx ) throws JiBXException {
			return ctx.isAt( null, "queryEngine" );
	}	 
	 
	/**
	 * Collects the text of consecutive queryEngine elements as Strings, in document order, after
	 * any entries the list already holds.
	 */
	public static List JiBX_binding_unmarshal_1_5(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "queryEngine" )) {
        Object text = ctx.parseElementText( null, "queryEngine" );
        list.add( text );
      }
      ctx.popObject(  );
      return list;
    }

	/**
	 * Writes one queryEngine text element per String entry, using the same update-clause loop as
	 * marshal_1_3.
	 */
	public static void JiBX_binding_marshal_1_6( final List list, MarshallingContext ctx ) throws JiBXException {
      ctx.pushObject( list );
      MarshallingContext out = ctx;
      for ( Iterator iter = list.iterator(); iter.hasNext(); out = out.element( 0, "queryEngine", ( String )iter.next() ) );
      ctx.popObject(  );
    }
	

/**
 * Decodes each consecutive subject element through Subject's binding. The start tag is consumed
 * first and the end tag afterwards, so the Subject binding sees only the element's content.
 */
public static List JiBX_binding_unmarshal_1_6(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "subject")) {
        ctx.parsePastStartTag( null, "subject" );
        Subject subject = Subject.JiBX_binding_unmarshal_1_0( Subject.JiBX_binding_newinstance_1_0(null, ctx), ctx );
        ctx.parsePastCurrentEndTag( null, "subject" );
        list.add( subject );
      }
      ctx.popObject(  );
      return list;
    }

	/**
	 * Turns each permission element's text into a Permission through Permission._jibx_deserialize.
	 * When the text comes back null, a null entry is still appended instead of skipping the
	 * element, so the list gets one entry per permission element read.
	 */
	public static List JiBX_binding_unmarshal_1_7(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "permission" )) {
        Permission permission = null;
        String text = ctx.parseElementText( null, "permission" );
        if (text != null) {
          // Trimming first means text padded with spaces or newlines is deserialized the same as
          // the bare token.
          text = WhitespaceConversions.trim( text );
          permission = (text == null ? null : Permission._jibx_deserialize( text ));
        }
        list.add( permission );
      }
      ctx.popObject(  );
      return list;
    }
	
/**
 * Decodes consecutive allow elements into AccessRule objects, with the same start tag, content,
 * end tag order as the subject loop.
 */
public static List JiBX_binding_unmarshal_1_8(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "allow") ) {
        ctx.parsePastStartTag( null, "allow");

        AccessRule rule = AccessRule.JiBX_binding_unmarshal_1_0(AccessRule.JiBX_binding_newinstance_1_0(null, ctx),ctx );
        ctx.parsePastCurrentEndTag( null, "allow" );
        list.add( rule );
      }
      ctx.popObject(  );
      return list;
    }

/**
 * Unlike the plain-string helpers, this loop converts each Permission to text with _jibx_serialize
 * before writing a permission element, so entries must be Permission instances or the cast fails.
 */
public static void JiBX_binding_marshal_1_9( final List list, MarshallingContext ctx ) throws JiBXException {
      ctx.pushObject( list );
      MarshallingContext out = ctx;

      for ( Iterator iter = list.iterator(); iter.hasNext(); ) {
        Permission permission = ( Permission )iter.next();
        out = out.element( 0, "permission", Permission._jibx_serialize( permission ) );
      }
      ctx.popObject(  );
    }

	/**
	 * Writes each Subject as a subject element whose start tag declares namespace index 3 with
	 * prefix d1. No attributes are written, so closeStartContent follows immediately and Subject's
	 * binding fills in the content.
	 */
	public static void JiBX_binding_marshal_1_8( final List list, MarshallingContext ctx ) throws JiBXException {
      ctx.pushObject( list );

      for (final Iterator iter = list.iterator(); iter.hasNext();) {
    	  Subject subject = (Subject)iter.next();
	        ctx.startTagNamespaces( 0, "subject", new int[] { 3 }, 
	                    	                                      new String[] { "d1"}).closeStartContent();
	        Subject.JiBX_binding_marshal_1_0(subject, ctx);
	        ctx.endTag( 0, "subject" );
	      }
      ctx.popObject(  );
    }
	
	/**
	 * Writes each AccessRule as an allow element, with the same open, content, close sequence as
	 * the subject writer.
	 */
	public static void JiBX_binding_marshal_1_10( final List list, MarshallingContext ctx ) throws JiBXException {
		ctx.pushObject( list );

		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			AccessRule rule = (AccessRule)iter.next();
			ctx.startTagNamespaces( 0, "allow", new int[] { 3 }, new String[] { "d1"}).closeStartContent();
			AccessRule.JiBX_binding_marshal_1_0(rule, ctx);
			ctx.endTag( 0, "allow" );
		}
		ctx.popObject(  );
	}
	
	
	
	/**
	 * Collects the text of consecutive algorithm elements as Strings.
	 */
	public static List JiBX_binding_unmarshal_1_10(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "algorithm" )) {
        Object text = ctx.parseElementText( null, "algorithm" );
        list.add( text );
      }
      ctx.popObject(  );
      return list;
    }

    /**
     * Writes one algorithm text element per String entry, in iterator order.
     */
    public static void JiBX_binding_marshal_1_11( final List list, MarshallingContext ctx ) throws JiBXException {
      ctx.pushObject( list );
      MarshallingContext out = ctx;

      for ( Iterator iter = list.iterator(); iter.hasNext(); out = out.element( 0, "algorithm", ( String )iter.next() ) );
      ctx.popObject(  );
    } 

    
    /**
     * Checks for a hasMember start tag; unmarshal_1_11 and marshal_1_12 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_11( UnmarshallingContext ctx ) throws JiBXException {
			return ctx.isAt( null, "hasMember" );
	}

    /**
     * Reads hasMember elements with the same Subject binding that the subject, rightsHolder,
     * contactSubject, isMemberOf and equivalentIdentity loops use; only the wrapping tag name
     * differs.
     */
    public static List JiBX_binding_unmarshal_1_11(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null,"hasMember") ) {
        ctx.parsePastStartTag( null, "hasMember" );

        Subject subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(null, ctx), ctx );

        ctx.parsePastCurrentEndTag( null, "hasMember" );
        list.add( subject );
      }
      ctx.popObject(  );
      return list;
    }
    
    /**
     * Reads consecutive rightsHolder elements into Subject objects.
     */
    public static List JiBX_binding_unmarshal_1_12(List list, UnmarshallingContext ctx ) throws JiBXException {
      	ctx.pushTrackedObject( list );

		while ( ctx.isAt(null,"rightsHolder") ) {
			ctx.parsePastStartTag( null, "rightsHolder" );
			Subject subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(null, ctx), ctx );
			ctx.parsePastCurrentEndTag( null, "rightsHolder" );
			list.add( subject );
		}
		ctx.popObject(  );
		return list;
    }
    
    /**
     * Writes each Subject as a hasMember element declaring prefix d1.
     */
    public static void JiBX_binding_marshal_1_12( final List list, MarshallingContext ctx ) throws JiBXException {
	      ctx.pushObject( list );

	      for (final Iterator iter = list.iterator(); iter.hasNext();) {
	    	  Subject subject = (Subject)iter.next();
		        ctx.startTagNamespaces( 0, "hasMember", new int[] { 3 }, 
 															new String[] { "d1" }).closeStartContent();
		        Subject.JiBX_binding_marshal_1_0(subject, ctx);
		        ctx.endTag( 0, "hasMember" );
		      }
	      ctx.popObject(  );
	}
    
    /**
     * Writes each Subject as a rightsHolder element declaring prefix d1.
     */
    public static void JiBX_binding_marshal_1_13( final List list, MarshallingContext ctx ) throws JiBXException {
 	      ctx.pushObject( list );

 	      for (final Iterator iter = list.iterator(); iter.hasNext();) {
 	    	  Subject subject = (Subject)iter.next();
 		        ctx.startTagNamespaces( 0, "rightsHolder", new int[] { 3 }, 
  															new String[] { "d1" }).closeStartContent();
 		        Subject.JiBX_binding_marshal_1_0(subject, ctx);
 		        ctx.endTag( 0, "rightsHolder" );
 		      }
 	      ctx.popObject(  );
 	}
    
    /**
     * Checks for a logEntry start tag; unmarshal_1_13 and marshal_1_14 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_13( UnmarshallingContext ctx ) throws JiBXException {
			return ctx.isAt( null, "logEntry" );
	}
    
    /**
     * Decodes consecutive logEntry elements through LogEntry's binding, one new object per
     * element.
     */
    public static List JiBX_binding_unmarshal_1_13(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"logEntry" ) ) {
    		ctx.parsePastStartTag( null, "logEntry" );
    		LogEntry entry = LogEntry.JiBX_binding_unmarshal_1_0(LogEntry.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "logEntry" );
    		list.add( entry );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    /**
     * Writes each LogEntry as a logEntry element with its content written by LogEntry's binding.
     */
    public static void JiBX_binding_marshal_1_14( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		LogEntry logEntry = (LogEntry)iter.next();
    		ctx.startTagNamespaces( 0, "logEntry", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
    		LogEntry.JiBX_binding_marshal_1_0(logEntry, ctx);
    		ctx.endTag( 0, "logEntry" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Checks for a restriction start tag; unmarshal_1_15 and marshal_1_19 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_14( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "restriction" );
}
    
    /**
     * Checks for a subject start tag; unmarshal_1_6 and marshal_1_8 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_15( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "subject" );
}
    
    /**
     * Restriction elements carry attributes, so they are read in two phases, with the _2_0 family
     * of ServiceMethodRestriction binding methods instead of _1_0.
     */
    public static List JiBX_binding_unmarshal_1_15(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"restriction" ) ) {
    		// attributes are read before moving past the start tag
    		ctx.parseToStartTag( null, "restriction" );
    		ServiceMethodRestriction restriction = ServiceMethodRestriction.JiBX_binding_unmarshalAttr_2_0(ServiceMethodRestriction.JiBX_binding_newinstance_2_0(null, ctx), ctx );
    		// Only after the attributes are stored does the parser move into the element's
    		// content.
    		ctx.parsePastStartTag( null, "restriction" );
            // The content pass returns the object to keep, and that return value replaces
            // restriction before it is added.
            restriction = ServiceMethodRestriction.JiBX_binding_unmarshal_2_0( restriction, ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "restriction" );
    		list.add( restriction );
    	}
    	ctx.popObject(  );
    	return list;
    }
    /**
     * Service elements also carry attributes. parseToStartTag moves the parser to the start tag
     * without consuming it, so unmarshalAttr_1_0 can still read the attributes. parsePastStartTag
     * then enters the content, and Service's unmarshal_1_0 fills the same object. Swapping the
     * first two steps would lose the attributes.
     */
    public static List JiBX_binding_unmarshal_1_16(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"service" ) ) {
    		ctx.parseToStartTag( null, "service" );
    		
    		Service service = Service.JiBX_binding_unmarshalAttr_1_0(Service.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		ctx.parsePastStartTag( null, "service" );
            service = Service.JiBX_binding_unmarshal_1_0( service, ctx );
            ctx.parsePastCurrentEndTag( null, "service" );
    		
    		list.add( service );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    /**
     * Checks for an allowedNode start tag; unmarshal_1_17 and marshal_1_21 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_16( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "allowedNode" );
}
    
    /**
     * Decodes consecutive allowedNode elements into NodeReference objects.
     */
    public static List JiBX_binding_unmarshal_1_17(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"allowedNode" ) ) {
    		ctx.parsePastStartTag( null, "allowedNode" );
    		NodeReference reference = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "allowedNode" );
    		list.add( reference );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    /**
     * Checks for an allowedObjectFormat start tag; unmarshal_1_18 and marshal_1_22 handle that
     * same tag.
     */
    public static boolean JiBX_binding_test_1_17( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "allowedObjectFormat" );
}
    
    /**
     * Decodes consecutive allowedObjectFormat elements into ObjectFormatIdentifier objects.
     */
    public static List JiBX_binding_unmarshal_1_18(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"allowedObjectFormat" ) ) {
    		ctx.parsePastStartTag( null, "allowedObjectFormat" );
    		ObjectFormatIdentifier identifier = ObjectFormatIdentifier.JiBX_binding_unmarshal_1_0(ObjectFormatIdentifier.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "allowedObjectFormat" );
    		list.add( identifier );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    /**
     * Reads consecutive contactSubject elements into Subject objects.
     */
    public static List JiBX_binding_unmarshal_1_19(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"contactSubject" ) ) {
    		ctx.parsePastStartTag( null, "contactSubject" );
    		Subject subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "contactSubject" );
    		list.add( subject );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    /**
     * The start tag is left open here because attributes can be added only before
     * closeStartContent. The sequence is: open the tag, write attributes with marshalAttr_2_0,
     * close the start tag, write the content, then endTag. Moving the close before the attribute
     * call would leave no open tag for the attributes.
     */
    public static void JiBX_binding_marshal_1_19( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		ServiceMethodRestriction restriction = (ServiceMethodRestriction)iter.next();
    		ctx.startTagNamespaces( 0, "restriction", new int[] { 3 }, new String[] { "d1" });
    		ServiceMethodRestriction.JiBX_binding_marshalAttr_2_0(restriction, ctx);
    		ctx.closeStartContent();
    		ServiceMethodRestriction.JiBX_binding_marshal_2_0(restriction, ctx);
    		ctx.endTag( 0, "restriction" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Writes each Service with the same open, attributes, close, content, end order as the
     * restriction writer, using Service's _1_0 methods.
     */
    public static void JiBX_binding_marshal_1_20( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		Service service = (Service)iter.next();
    		ctx.startTagNamespaces( 0, "service", new int[] { 3 }, new String[] { "d1" });
    		Service.JiBX_binding_marshalAttr_1_0(service, ctx);
    		ctx.closeStartContent();
    		Service.JiBX_binding_marshal_1_0(service, ctx);
    		ctx.endTag( 0, "service" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Writes each NodeReference as an allowedNode element with no attributes.
     */
    public static void JiBX_binding_marshal_1_21( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		NodeReference allowedNode = (NodeReference)iter.next();
    		ctx.startTagNamespaces( 0, "allowedNode", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
    		NodeReference.JiBX_binding_marshal_1_0(allowedNode, ctx);
    		ctx.endTag( 0, "allowedNode" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Writes each ObjectFormatIdentifier as an allowedObjectFormat element.
     */
    public static void JiBX_binding_marshal_1_22( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		ObjectFormatIdentifier allowedObjectFormat = (ObjectFormatIdentifier)iter.next();
    		ctx.startTagNamespaces( 0, "allowedObjectFormat", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
    		ObjectFormatIdentifier.JiBX_binding_marshal_1_0(allowedObjectFormat, ctx);
    		ctx.endTag( 0, "allowedObjectFormat" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Writes each Subject as a contactSubject element.
     */
    public static void JiBX_binding_marshal_1_23( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		Subject contactSubject = (Subject)iter.next();
    		ctx.startTagNamespaces( 0, "contactSubject", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
    		Subject.JiBX_binding_marshal_1_0(contactSubject, ctx);
    		ctx.endTag( 0, "contactSubject" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Node elements are read in two phases like service: attributes first while the parser is on
     * the start tag, then content, with the content pass's return value kept.
     */
    public static List JiBX_binding_unmarshal_1_23(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"node" ) ) {
    		ctx.parseToStartTag( null, "node" );
    		Node node = Node.JiBX_binding_unmarshalAttr_1_0(Node.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		ctx.parsePastStartTag( null, "node" );
    		node = Node.JiBX_binding_unmarshal_1_0( node, ctx );
    		ctx.parsePastCurrentEndTag( null, "node" );
    		
    		list.add( node );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    /**
     * Writes each Node with attributes via marshalAttr_1_0 before closeStartContent, then its
     * content via marshal_1_0.
     */
    public static void JiBX_binding_marshal_1_24( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		Node node = (Node)iter.next();
    		ctx.startTagNamespaces( 0, "node", new int[] { 3 }, new String[] { "d1" });
    		Node.JiBX_binding_marshalAttr_1_0(node, ctx);
    		ctx.closeStartContent();
    		Node.JiBX_binding_marshal_1_0(node, ctx);
    		ctx.endTag( 0, "node" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Decodes consecutive objectFormat elements into ObjectFormat objects.
     */
    public static List JiBX_binding_unmarshal_1_24(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"objectFormat" ) ) {
    		ctx.parsePastStartTag( null, "objectFormat" );
    		ObjectFormat format = ObjectFormat.JiBX_binding_unmarshal_1_0( ObjectFormat.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "objectFormat" );
    		list.add( format );
    	}
    	ctx.popObject(  );
    	return list;
    }
    /**
     * Writes each ObjectFormat as an objectFormat element declaring prefix d1.
     */
    public static void JiBX_binding_marshal_1_25( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		ObjectFormat format = (ObjectFormat)iter.next();
    		ctx.startTagNamespaces( 0, "objectFormat", new int[] { 3 }, 
    				new String[] { "d1" }).closeStartContent();
    		ObjectFormat.JiBX_binding_marshal_1_0(format, ctx);
    		ctx.endTag( 0, "objectFormat" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Writes each ObjectInfo as an objectInfo element; an empty list writes nothing.
     */
    public static void JiBX_binding_marshal_1_26( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		ObjectInfo info = (ObjectInfo)iter.next();
    		ctx.startTagNamespaces( 0, "objectInfo", new int[] { 3 }, 
    				new String[] { "d1" }).closeStartContent();
    		ObjectInfo.JiBX_binding_marshal_1_0(info, ctx);
    		ctx.endTag( 0, "objectInfo" );
    	}
    	ctx.popObject(  );
    }
    
    /**
     * Checks for an objectInfo start tag; unmarshal_1_25 and marshal_1_26 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_25( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "objectInfo" );
}
    
    /**
     * Decodes consecutive objectInfo elements into ObjectInfo objects, in document order.
     */
    public static List JiBX_binding_unmarshal_1_25(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"objectInfo" ) ) {
    		ctx.parsePastStartTag( null, "objectInfo" );
    		ObjectInfo info = ObjectInfo.JiBX_binding_unmarshal_1_0( ObjectInfo.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "objectInfo" );
    		list.add( info );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    /**
     * Checks for an objectLocation start tag; unmarshal_1_27 and marshal_1_28 handle that same
     * tag.
     */
    public static boolean JiBX_binding_test_1_26( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "objectLocation" );
}
    
    /**
     * Collects the text of consecutive version elements as Strings.
     */
    public static List JiBX_binding_unmarshal_1_26(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "version" )) {
        Object text = ctx.parseElementText( null, "version" );
        list.add( text );
      }
      ctx.popObject(  );
      return list;
    }

    /**
     * Decodes consecutive objectLocation elements into ObjectLocation objects.
     */
    public static List JiBX_binding_unmarshal_1_27(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"objectLocation" ) ) {
    		ctx.parsePastStartTag( null, "objectLocation" );
    		ObjectLocation location = ObjectLocation.JiBX_binding_unmarshal_1_0( ObjectLocation.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "objectLocation" );
    		list.add( location );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
    
    /**
     * Writes one version text element per String entry through the update-clause loop.
     */
    public static void JiBX_binding_marshal_1_27( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	MarshallingContext out = ctx;
    	
    	for ( Iterator iter = list.iterator(); iter.hasNext(); out = out.element( 0, "version", ( String )iter.next() ) );
    	ctx.popObject(  );
    }
	/**
	 * Writes each ObjectLocation as an objectLocation element.
	 */
	public static void JiBX_binding_marshal_1_28( final List list, MarshallingContext ctx ) throws JiBXException {
	      ctx.pushObject( list );

	      for (final Iterator iter = list.iterator(); iter.hasNext();) {
	    	  ObjectLocation objectLocation = (ObjectLocation)iter.next();
		      ctx.startTagNamespaces( 0, "objectLocation", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
		      ObjectLocation.JiBX_binding_marshal_1_0(objectLocation, ctx);
		      ctx.endTag( 0, "objectLocation" );
		      }
	      ctx.popObject(  );
    }
    
    /**
     * Collects the text of consecutive givenName elements as Strings; the list returned is the one
     * passed in.
     */
    public static List JiBX_binding_unmarshal_1_28(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "givenName" )) {
        Object text = ctx.parseElementText( null, "givenName" );
        list.add( text );
      }
      ctx.popObject(  );
      return list;
    }
    
    /**
     * Checks for an email start tag; unmarshal_1_29 and marshal_1_32 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_28( UnmarshallingContext ctx ) throws JiBXException {
  		return ctx.isAt( null, "email" );
    }
    
    /**
     * Collects the text of consecutive email elements as Strings.
     */
    public static List JiBX_binding_unmarshal_1_29(List list, UnmarshallingContext ctx ) throws JiBXException {
      ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "email" )) {
        Object text = ctx.parseElementText( null, "email" );
        list.add( text );
      }
      ctx.popObject(  );
      return list;
    }

    /**
     * Checks for an isMemberOf start tag; unmarshal_1_30 and marshal_1_33 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_29( UnmarshallingContext ctx ) throws JiBXException {
 		return ctx.isAt( null, "isMemberOf" );
	}
   
    /**
     * Reads consecutive isMemberOf elements into Subject objects.
     */
    public static List JiBX_binding_unmarshal_1_30(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );

      while ( ctx.isAt(null, "isMemberOf" ) ) {
        ctx.parsePastStartTag( null, "isMemberOf" );

        Subject subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(null, ctx), ctx );

        ctx.parsePastCurrentEndTag( null, "isMemberOf" );
        list.add( subject );
      }
      ctx.popObject(  );
      return list;
    }
    
    /**
     * Checks for an equivalentIdentity start tag; unmarshal_1_31 and marshal_1_34 handle that same
     * tag.
     */
    public static boolean JiBX_binding_test_1_30( UnmarshallingContext ctx ) throws JiBXException {
  		return ctx.isAt( null, "equivalentIdentity" );
	}
	/**
	 * Reads consecutive equivalentIdentity elements into Subject objects.
	 */
	public static List JiBX_binding_unmarshal_1_31(List list, UnmarshallingContext ctx ) throws JiBXException {
		ctx.pushTrackedObject( list );
		while ( ctx.isAt(null, "equivalentIdentity" ) ) {
			ctx.parsePastStartTag( null, "equivalentIdentity" );
			Subject subject = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(null, ctx), ctx );
			ctx.parsePastCurrentEndTag( null, "equivalentIdentity" );
			list.add( subject );
		}
		ctx.popObject(  );
		return list;
	}

	/**
	 * Writes one givenName text element per String entry.
	 */
	public static void JiBX_binding_marshal_1_31( final List list, MarshallingContext ctx ) throws JiBXException {
		ctx.pushObject( list );
		MarshallingContext out = ctx;
		for ( Iterator iter = list.iterator(); iter.hasNext(); out = out.element( 0, "givenName", ( String )iter.next() ) );
		ctx.popObject(  );
	}
	
	/**
	 * Writes one email text element per String entry.
	 */
	public static void JiBX_binding_marshal_1_32( final List list, MarshallingContext ctx ) throws JiBXException {
		ctx.pushObject( list );
		MarshallingContext out = ctx;
		for ( Iterator iter = list.iterator(); iter.hasNext(); out = out.element( 0, "email", ( String )iter.next() ) );
		ctx.popObject(  );
	}

	/**
	 * Writes each Subject as an isMemberOf element.
	 */
	public static void JiBX_binding_marshal_1_33( final List list, MarshallingContext ctx ) throws JiBXException {
	      ctx.pushObject( list );

	      for (final Iterator iter = list.iterator(); iter.hasNext();) {
	    	  Subject isMemberOf = (Subject)iter.next();
	    	  ctx.startTagNamespaces( 0, "isMemberOf", new int[] { 3 }, 
	    			  													new String[] { "d1" }).closeStartContent();
	    	  Subject.JiBX_binding_marshal_1_0(isMemberOf, ctx);
	    	  ctx.endTag( 0, "isMemberOf" );
	      }
	      ctx.popObject(  );
	}
	
	/**
	 * Writes each Subject as an equivalentIdentity element.
	 */
	public static void JiBX_binding_marshal_1_34( final List list, MarshallingContext ctx ) throws JiBXException {
	      ctx.pushObject( list );

	      for (final Iterator iter = list.iterator(); iter.hasNext();) {
	    	  Subject equivalentIdentity = (Subject)iter.next();
	    	  ctx.startTagNamespaces( 0, "equivalentIdentity", new int[] { 3 }, 
	    			  													new String[] { "d1" }).closeStartContent();
	    	  Subject.JiBX_binding_marshal_1_0(equivalentIdentity, ctx);
	    	  ctx.endTag( 0, "equivalentIdentity" );
	      }
	      ctx.popObject(  );
	}
	
	/**
	 * Checks for a preferredMemberNode start tag; unmarshal_1_34 and marshal_1_35 handle that same
	 * tag.
	 */
	public static boolean JiBX_binding_test_1_34( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "preferredMemberNode" );
	}
	/**
	 * Decodes consecutive preferredMemberNode elements into NodeReference objects.
	 */
	public static List JiBX_binding_unmarshal_1_34(List list, UnmarshallingContext ctx ) throws JiBXException {
		ctx.pushTrackedObject( list );
		while ( ctx.isAt(null, "preferredMemberNode" ) ) {
			ctx.parsePastStartTag( null, "preferredMemberNode" );
			NodeReference reference = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(null, ctx), ctx );
			ctx.parsePastCurrentEndTag( null, "preferredMemberNode" );
			list.add( reference );
		}
		ctx.popObject(  );
		return list;
	}
	
	/**
	 * Checks for a blockedMemberNode start tag; unmarshal_1_35 and marshal_1_36 handle that same
	 * tag.
	 */
	public static boolean JiBX_binding_test_1_35( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "blockedMemberNode" );
	}
	/**
	 * Decodes consecutive blockedMemberNode elements into NodeReference objects, using the same
	 * binding as the preferredMemberNode loop.
	 */
	public static List JiBX_binding_unmarshal_1_35(List list, UnmarshallingContext ctx ) throws JiBXException {
		ctx.pushTrackedObject( list );
		while ( ctx.isAt(null, "blockedMemberNode" ) ) {
			ctx.parsePastStartTag( null, "blockedMemberNode" );
			NodeReference reference = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(null, ctx), ctx );
			ctx.parsePastCurrentEndTag( null, "blockedMemberNode" );
			list.add( reference );
		}
		ctx.popObject(  );
		return list;
	}
	
	/**
	 * Writes each NodeReference as a preferredMemberNode element.
	 */
	public static void JiBX_binding_marshal_1_35( final List list, MarshallingContext ctx ) throws JiBXException {
		ctx.pushObject( list );
		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			NodeReference preferredMemberNode = (NodeReference)iter.next();
			ctx.startTagNamespaces( 0, "preferredMemberNode", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
			NodeReference.JiBX_binding_marshal_1_0(preferredMemberNode, ctx);
			ctx.endTag( 0, "preferredMemberNode" );
		}
		ctx.popObject(  );
	}
	
	/**
	 * Writes each NodeReference as a blockedMemberNode element.
	 */
	public static void JiBX_binding_marshal_1_36( final List list, MarshallingContext ctx ) throws JiBXException {
		ctx.pushObject( list );
		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			NodeReference blockedMemberNode = (NodeReference)iter.next();
			ctx.startTagNamespaces( 0, "blockedMemberNode", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
			NodeReference.JiBX_binding_marshal_1_0(blockedMemberNode, ctx);
			ctx.endTag( 0, "blockedMemberNode" );
		}
		ctx.popObject(  );
	}
	
	/**
	 * Checks for a person start tag; unmarshal_1_36 and marshal_1_37 handle that same tag.
	 */
	public static boolean JiBX_binding_test_1_36( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "person" );
	}
	
	/**
	 * Checks for a group start tag; unmarshal_1_37 and marshal_1_38 handle that same tag.
	 */
	public static boolean JiBX_binding_test_1_37( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "group" );
	}
	
    /**
     * Decodes consecutive person elements into Person objects.
     */
    public static List JiBX_binding_unmarshal_1_36(List list, UnmarshallingContext ctx ) throws JiBXException {
		ctx.pushTrackedObject( list );
		while ( ctx.isAt(null, "person" ) ) {
			ctx.parsePastStartTag( null, "person" );
			Person person = Person.JiBX_binding_unmarshal_1_0(Person.JiBX_binding_newinstance_1_0(null, ctx), ctx );
			ctx.parsePastCurrentEndTag( null, "person" );
			list.add( person );
		}
		ctx.popObject(  );
		return list;
	}
    
    /**
     * Decodes consecutive group elements into Group objects.
     */
    public static List JiBX_binding_unmarshal_1_37(List list, UnmarshallingContext ctx ) throws JiBXException {
		ctx.pushTrackedObject( list );
		while ( ctx.isAt(null, "group" ) ) {
			ctx.parsePastStartTag( null, "group" );
			Group group = Group.JiBX_binding_unmarshal_1_0(Group.JiBX_binding_newinstance_1_0(null, ctx), ctx );
			ctx.parsePastCurrentEndTag( null, "group" );
			list.add( group );
		}
		ctx.popObject(  );
		return list;
	}
    
    /**
     * Writes each Person as a person element declaring prefix d1.
     */
    public static void JiBX_binding_marshal_1_37( final List list, MarshallingContext ctx ) throws JiBXException {
		ctx.pushObject( list );
		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			Person person = (Person)iter.next();
			ctx.startTagNamespaces( 0, "person", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
			Person.JiBX_binding_marshal_1_0(person, ctx);
			ctx.endTag( 0, "person" );
		}
		ctx.popObject(  );
	}
    
    /**
     * Writes each Group as a group element declaring prefix d1.
     */
    public static void JiBX_binding_marshal_1_38( final List list, MarshallingContext ctx ) throws JiBXException {
		ctx.pushObject( list );
		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			Group group = (Group)iter.next();
			ctx.startTagNamespaces( 0, "group", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
			Group.JiBX_binding_marshal_1_0(group, ctx);
			ctx.endTag( 0, "group" );
		}
		ctx.popObject(  );
	}
    
    /**
     * Checks for a replica start tag; unmarshal_1_38 and marshal_1_39 handle that same tag.
     */
    public static boolean JiBX_binding_test_1_38( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "replica" );
	}
    
    /**
     * Decodes consecutive replica elements into Replica objects, in document order.
     */
    public static List JiBX_binding_unmarshal_1_38(List list, UnmarshallingContext ctx ) throws JiBXException {
    	ctx.pushTrackedObject( list );
    	
    	while ( ctx.isAt(null,"replica" ) ) {
    		ctx.parsePastStartTag( null, "replica" );
    		Replica replica = Replica.JiBX_binding_unmarshal_1_0(Replica.JiBX_binding_newinstance_1_0(null, ctx), ctx );
    		
    		ctx.parsePastCurrentEndTag( null, "replica" );
    		list.add( replica );
    	}
    	ctx.popObject(  );
    	return list;
    }
    
/**
 * Writes each Replica as a replica element; entries of any other type fail at the cast.
 */
public static void JiBX_binding_marshal_1_39( final List list, MarshallingContext ctx ) throws JiBXException {
    	ctx.pushObject( list );
    	
    	for (final Iterator iter = list.iterator(); iter.hasNext();) {
    		Replica replica = (Replica)iter.next();
    		ctx.startTagNamespaces( 0, "replica", new int[] { 3 }, new String[] { "d1" }).closeStartContent();
    		Replica.JiBX_binding_marshal_1_0(replica, ctx);
    		ctx.endTag( 0, "replica" );
    	}
    	ctx.popObject(  );
    }
    
    
    
    /**
     * Checks for an allow start tag, the tag read by unmarshal_1_8.
     */
    public static boolean JiBX_binding_test_1_39( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "allow" );
	}
    
    /**
     * Checks for a permission start tag, the tag read by unmarshal_1_7.
     */
    public static boolean JiBX_binding_test_1_40( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "permission" );
	}
    
    /**
     * Checks for an algorithm start tag, the tag read by unmarshal_1_10.
     */
    public static boolean JiBX_binding_test_1_41( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "algorithm" );
	}

    /**
     * Checks for a rightsHolder start tag, the tag read by unmarshal_1_12.
     */
    public static boolean JiBX_binding_test_1_42( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "rightsHolder" );
	}

    
    /**
     * Checks for a contactSubject start tag, the tag read by unmarshal_1_19.
     */
    public static boolean JiBX_binding_test_1_43( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "contactSubject" );
	}

    
    /**
     * Checks for a node start tag, the tag read by unmarshal_1_23.
     */
    public static boolean JiBX_binding_test_1_44( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "node" );
	}
    
    /**
     * Checks for an objectFormat start tag, the tag read by unmarshal_1_24.
     */
    public static boolean JiBX_binding_test_1_45( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "objectFormat" );
	}
    
    /**
     * Checks for a version start tag, the tag read by unmarshal_1_26.
     */
    public static boolean JiBX_binding_test_1_46( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "version" );
	}
    
    /**
     * Checks for a givenName start tag, the tag read by unmarshal_1_28.
     */
    public static boolean JiBX_binding_test_1_47( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "givenName" );
	}
    
    /**
     * Checks for a service start tag, the tag read by unmarshal_1_16.
     */
    public static boolean JiBX_binding_test_1_48( UnmarshallingContext ctx ) throws JiBXException {
		return ctx.isAt( null, "service" );
    }
    
    
}
