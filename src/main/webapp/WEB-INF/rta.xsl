<?xml version="1.0" encoding="UTF-8"?>
<!-- Resguard d'inscripció a proves d'accés: el document <dades> de RtaData.genXML() en XSL-FO -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
    <xsl:template match="/dades">
        <fo:root>
            <fo:layout-master-set>
                <fo:simple-page-master master-name="A4" page-width="21cm" page-height="29.7cm" margin="2cm">
                    <fo:region-body/>
                </fo:simple-page-master>
            </fo:layout-master-set>
            <fo:page-sequence master-reference="A4">
                <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
                    <fo:block font-size="14pt" font-weight="bold" space-after="1cm">Resguard d'inscripció a proves d'accés</fo:block>
                    <fo:table table-layout="fixed">
                        <fo:table-column column-width="5cm"/>
                        <fo:table-column column-width="12cm"/>
                        <fo:table-body>
                            <xsl:for-each select="*">
                                <fo:table-row>
                                    <fo:table-cell><fo:block font-weight="bold"><xsl:value-of select="name()"/></fo:block></fo:table-cell>
                                    <fo:table-cell><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
                                </fo:table-row>
                            </xsl:for-each>
                        </fo:table-body>
                    </fo:table>
                    <xsl:if test="referencia != ''">
                        <!-- la imatge que Rta2PdfAction desa a pathjpg (properties.properties) -->
                        <fo:block space-before="1cm"><fo:external-graphic src="url('file:///tmp/{referencia}.jpg')"/></fo:block>
                    </xsl:if>
                </fo:flow>
            </fo:page-sequence>
        </fo:root>
    </xsl:template>
</xsl:stylesheet>
