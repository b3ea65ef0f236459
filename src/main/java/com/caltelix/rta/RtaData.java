/*
 * Holds the text values of one request and serialises them as a flat XML document for a
 * stylesheet. Setters fill the fields, then genXML builds a DOM whose root dades gets one child
 * element per field in a fixed order, copies that DOM through an identity Transformer into a
 * string, and returns it wrapped in a StreamSource. The getters serve callers such as
 * Rta2PdfAction, which reads referencia and codi to decide on and encode the barcode.
 */
package com.caltelix.rta;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Clase RtaData
 * Permite indicar o obtener los datos que se imprimirán por pantalla
 * al pago del ticket para gestionar el resguardo de inscripción a pruebas
 * de acceso. Posibilita además generar linealmente un documento XML correcto.
 */
public class RtaData {
    /**
     * Every field is a String that stays null until its setter runs, and each maps to one element
     * in genXML named after the field, except importe.
     */
    private String nomimpres,nomalumne,dni,titdattit,titnumense,
                   datatit,muniense,nomcentre,codicen,municipi,eso,refereso,
                   fn2,tiptitol,tipustitol,nomtitol,codiense,tipuspaga,
                   cirref,emissora,referencia,datafi,importe,codi;
    /**
     * Método que permite generar una fuente XML a partir del objeto
     * Los campos se rellenan con las propiedades de la clase.
     *
     * @return StreamSource
     */
    public StreamSource genXML() throws Exception {
        // Each call builds a new empty Document, so repeated calls never accumulate elements from
        // earlier ones.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder=factory.newDocumentBuilder();
	    Document document = builder.newDocument(); 
        Element root=document.createElement("dades");
        // The root has to be attached before any createNodeText call, because that helper appends
        // to document.getDocumentElement().
        document.appendChild(root);
        createNodeText(document,"nomimpres",nomimpres);
        createNodeText(document,"nomalumne",nomalumne);
        createNodeText(document,"dni",dni);
        createNodeText(document,"titdattit",titdattit);
        createNodeText(document,"datatit",datatit);
        createNodeText(document,"titnumense",titnumense);
        createNodeText(document,"muniense",muniense);
        createNodeText(document,"nomcentre",nomcentre);
        createNodeText(document,"codicen",codicen);
        createNodeText(document,"municipi",municipi);
        createNodeText(document,"eso",eso);
        createNodeText(document,"refereso",refereso);
        createNodeText(document,"fn2",fn2);
        createNodeText(document,"tiptitol",tiptitol);
        createNodeText(document,"tipustitol",tipustitol);
        createNodeText(document,"nomtitol",nomtitol);
        createNodeText(document,"codiense",codiense);
        createNodeText(document,"tipuspaga",tipuspaga);
        createNodeText(document,"cirref",cirref);
        createNodeText(document,"emissora",emissora);
        createNodeText(document,"referencia",referencia);
        createNodeText(document,"datafi",datafi);
        // The only element whose name differs from its field: importe is written as import, which
        // is the name a stylesheet has to select.
        createNodeText(document,"import",importe);
        createNodeText(document,"codi",codi);
        
        DOMSource domSource=new DOMSource(document);
        TransformerFactory tfactory=TransformerFactory.newInstance();
        // newTransformer() with no stylesheet copies the DOM unchanged, so the string holds
        // exactly the elements built above, such as <dades><nomimpres>...</nomimpres>...</dades>.
        Transformer transformer=tfactory.newTransformer();
		StringWriter sour=new StringWriter();
		StreamResult sRes=new StreamResult(sour);
		transformer.transform(domSource, sRes);
		// The StringReader can be read once, so the returned source serves a single transform;
		// another transform needs a new genXML call.
		return new StreamSource(new StringReader(sour.toString()));
    }
    /**
     * Appends one element with a single text child to the root. An empty value gives an empty
     * element, and the serialiser escapes characters such as < and & in the text.
     */
    private void createNodeText(Document document,String name,String value) throws Exception{
        Element el=document.createElement(name);
		el.appendChild(document.createTextNode(value));
		document.getDocumentElement().appendChild(el);
    }

    public String getCirref() {
        return cirref;
    }

    public void setCirref(String cirref) {
        this.cirref = cirref;
    }

    public String getCodicen() {
        return codicen;
    }

    public void setCodicen(String codicen) {
        this.codicen = codicen;
    }

    public String getCodiense() {
        return codiense;
    }

    public void setCodiense(String codiense) {
        this.codiense = codiense;
    }

    public String getDatafi() {
        return datafi;
    }

    public void setDatafi(String datafi) {
        this.datafi = datafi;
    }

    public String getDatatit() {
        return datatit;
    }

    public void setDatatit(String datatit) {
        this.datatit = datatit;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getEmissora() {
        return emissora;
    }

    public void setEmissora(String emissora) {
        this.emissora = emissora;
    }

    public String getEso() {
        return eso;
    }

    public void setEso(String eso) {
        this.eso = eso;
    }

    public String getFn2() {
        return fn2;
    }

    public void setFn2(String fn2) {
        this.fn2 = fn2;
    }

    /**
     * Stored as given; genXML writes this value under element import, not importe.
     */
    public String getImporte() {
        return importe;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    public String getMunicipi() {
        return municipi;
    }

    public void setMunicipi(String municipi) {
        this.municipi = municipi;
    }

    public String getMuniense() {
        return muniense;
    }

    public void setMuniense(String muniense) {
        this.muniense = muniense;
    }

    public String getNomalumne() {
        return nomalumne;
    }

    public void setNomalumne(String nomalumne) {
        this.nomalumne = nomalumne;
    }

    public String getNomcentre() {
        return nomcentre;
    }

    public void setNomcentre(String nomcentre) {
        this.nomcentre = nomcentre;
    }

    public String getNomimpres() {
        return nomimpres;
    }

    public void setNomimpres(String nomimpres) {
        this.nomimpres = nomimpres;
    }

    public String getNomtitol() {
        return nomtitol;
    }

    public void setNomtitol(String nomtitol) {
        this.nomtitol = nomtitol;
    }

    /**
     * Rta2PdfAction compares this with an empty string to decide whether a barcode file is
     * written, and uses it as that file's name.
     */
    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getRefereso() {
        return refereso;
    }

    public void setRefereso(String refereso) {
        this.refereso = refereso;
    }

    public String getTiptitol() {
        return tiptitol;
    }

    public void setTiptitol(String tiptitol) {
        this.tiptitol = tiptitol;
    }

    public String getTipuspaga() {
        return tipuspaga;
    }

    public void setTipuspaga(String tipuspaga) {
        this.tipuspaga = tipuspaga;
    }

    public String getTipustitol() {
        return tipustitol;
    }

    public void setTipustitol(String tipustitol) {
        this.tipustitol = tipustitol;
    }

    public String getTitdattit() {
        return titdattit;
    }

    public void setTitdattit(String titdattit) {
        this.titdattit = titdattit;
    }

    public String getTitnumense() {
        return titnumense;
    }

    public void setTitnumense(String titnumense) {
        this.titnumense = titnumense;
    }

    /**
     * Used by Rta2PdfAction as the barcode content, separately from referencia.
     */
    public String getCodi() {
        return codi;
    }

    public void setCodi(String codi) {
        this.codi = codi;
    }

}
