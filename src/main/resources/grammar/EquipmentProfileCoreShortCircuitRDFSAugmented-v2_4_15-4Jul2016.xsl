<?xml version="1.0" encoding="UTF-8"?>
<!--
  Grammar of the Equipment Core and Short Circuit profiles, in its plain form: it checks only the CIM RDF/XML form that every
  profile shares, on each object of the file (each child of rdf:RDF but the file header).
  An object must carry rdf:ID or rdf:about, each of its properties must be named Class.property
  and hold a text value or an rdf:resource. Each faulty object gives one <object about class>,
  with one <error type> a fault, read by XSLTReportHandler.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#"
                xmlns:md="http://iec.ch/TC57/61970-552/ModelDescription/1#">

    <xsl:output method="xml" encoding="UTF-8"/>

    <xsl:template match="/">
        <report>
            <xsl:apply-templates select="rdf:RDF/*[not(self::md:FullModel or self::md:DifferenceModel)]"/>
        </report>
    </xsl:template>

    <xsl:template match="*">
        <xsl:variable name="unidentified" select="not(@rdf:ID or @rdf:about)"/>
        <xsl:variable name="misnamed" select="*[not(contains(local-name(), '.'))]"/>
        <xsl:variable name="valueless" select="*[not(@rdf:resource) and (* or normalize-space(.) = '')]"/>
        <xsl:if test="$unidentified or $misnamed or $valueless">
            <object about="{@rdf:ID}{@rdf:about}" class="{name()}">
                <xsl:if test="$unidentified">
                    <error type="MissingIdentifier">The object has neither rdf:ID nor rdf:about</error>
                </xsl:if>
                <xsl:for-each select="$misnamed">
                    <error type="InvalidPropertyName">
                        <xsl:value-of select="concat('The property ', name(), ' is not named Class.property')"/>
                    </error>
                </xsl:for-each>
                <xsl:for-each select="$valueless">
                    <error type="InvalidPropertyValue">
                        <xsl:value-of select="concat('The property ', name(), ' holds neither a text value nor an rdf:resource')"/>
                    </error>
                </xsl:for-each>
            </object>
        </xsl:if>
    </xsl:template>

</xsl:stylesheet>
