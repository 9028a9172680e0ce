<?xml version="1.0" encoding="UTF-8"?>
<!-- A request message as value pairs: each element that holds text gives a line name=value. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="*[not(*)]">
    <xsl:value-of select="local-name()"/>=<xsl:value-of select="normalize-space(.)"/>
    <xsl:text>&#10;</xsl:text>
  </xsl:template>
  <xsl:template match="*[*]">
    <xsl:apply-templates select="*"/>
  </xsl:template>
</xsl:stylesheet>
