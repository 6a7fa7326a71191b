/*
 * Writes the result of an XPath query over a DOM document to the main logger. A header gives the
 * object model label, the document name, the expression and the node count, followed by one entry
 * per node with its name, value, namespace URI, prefix and local name.
 */
package com.bellavel.user;

import com.bellavel.util.BaseUserLogger;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SaxQuery {
   
    /**
     * Display a nodelist returned from an XPath query.
     */
    static void dumpNode( String om
                         ,String docName
                         ,String xp
                         ,NodeList nl
                        )
    {
        // The header is logged before the loop, so an empty list still produces one entry
        // reporting a length of 0.
        BaseUserLogger.mainLogger.info( "Object model: " + om + "created from: " + docName + "\n" +
                          "XPath expression: " + xp + "\n" +
                          "NodeList.getLength(): " + nl.getLength() );
        String nodeName;
        String nodeValue;
        String localName;
        String namespaceURI;
        String namespacePrefix;

        for( int i = 0; i < nl.getLength(); i++ )
        {
            Node n = nl.item( i );
            nodeName = n.getNodeName();

            // Under DOM, element and document nodes have a null value, so such nodes show the text
            // "null" here.
            nodeValue = n.getNodeValue();
            if( nodeValue ==  null )
            {
                nodeValue = "null";
            }
            namespaceURI = n.getNamespaceURI();
            if( namespaceURI ==  null )
            {
                namespaceURI = "null";
            }
            namespacePrefix = n.getPrefix();
            if( namespacePrefix ==  null )
            {
                namespacePrefix = "null";
            }
            // Under DOM, the local name is null for node types other than elements and attributes,
            // and for nodes created with DOM Level 1 methods.
            localName = n.getLocalName();
            if( localName ==  null )
            {
                localName = "null";
            }
            // Entries use the zero-based index, so the third node logs as "result #: 2".
            BaseUserLogger.mainLogger.info(   "result #: " + i + "\n" +
                               "\tNode name: " + nodeName + "\n" +
                               "\tNode value: " + nodeValue + "\n" +
                               "\tNamespace URI: " + namespaceURI + "\n" +
                               "\tNamespace prefix: " + namespacePrefix + "\n" +
                               "\tLocal name: " + localName );
        }
    }


}
