package p12f.exe.pasarelapagos.helpers;

import com.ejie.r01f.xmlproperties.XMLLiterals;
import com.ejie.r01f.xmlproperties.XMLProperties;

/**
 * Helper para componer la barra de navegación.
 */
public class NavigationBarHelper {
	
	public static final String ENTRADA_FORMULARIO = "formulario";
	public static final String ENTRADA_APLICACION = "aplicacion";
	public static final String INTRODUCCION_PAGOS = "introducirPagos";
	public static final String ELEGIR_MODO = "elegirModo";
	public static final String ELEGIR_ENTIDAD = "elegirEntidad";
	public static final String CONFIRMACION = "confirmacion";
	
	/**
	 * Construye el html de la barra de navegación
	 * @param entrada Por dónde se ha accedido a la transacción. Puede ser ENTRADA_FORMULARIO o ENTRADA_APLICACION
	 * @param pasoActual El paso de la pasarela en el que estamos. Puede ser INTRODUCCION_PAGOS, ELEGIR_MODO, ELEGIR_ENTIDAD o CONFIRMACION
	 * @param idioma El código del idioma en el que va a mostrarse la barra.
	 * @param carpetaImagenes Ruta base de la que cuelga la carpeta de imágenes.
	 * @return El código html de la barra de navegación.
	 */
	public static String composeNavigationBar(String entrada, String pasoActual, String idioma, String carpetaImagenes) {
		XMLLiterals xmlLiterals = new XMLLiterals("p12it",idioma);
		// entrada selects the bar definition. Its steps are read as paso1, paso2 and so on.
		String barra = XMLProperties.get("p12it","barraNavegacion/tipos/"+entrada);
		int numPaso = 1;
		String paso = null;
		String codigoHTML = "";
		String titulo = null;
		String mensaje = "";
		
		codigoHTML+="<div class='p12pasos'>\n";
		
		// Steps are numbered from 1 without gaps. The first missing pasoN ends the bar even if
		// higher numbers are configured.
		do {
			paso = XMLProperties.get("p12it","barraNavegacion/barras/"+barra+"/paso"+numPaso);
			titulo = xmlLiterals.get("barraNavegacion/"+paso+"/titulo");
			if (paso!=null) {
				codigoHTML+="<div class='p12cajapaso'>";
				// Only the matching step gets the highlighted image pNb.gif and supplies the help
				// text. If no step matches, the message stays empty.
				if (paso.equals(pasoActual)){
					codigoHTML+="<div class='p12pasonaranja'>";
					codigoHTML+="<img src='"+carpetaImagenes+"img/p"+numPaso+"b.gif' alt='paso nºuno, actual, introducir datos'/>";
					codigoHTML+="<font>"+titulo+"</font>";
					codigoHTML+="</div>";
					codigoHTML+="<img src='"+carpetaImagenes+"img/flecha_narj.jpg'  alt='paso actual, introducción de datos'/>";
					mensaje = xmlLiterals.get("barraNavegacion/"+paso+"/ayuda");
				}
				else {
					codigoHTML+="<div class='p12pasogris'>";
					codigoHTML+="<img src='"+carpetaImagenes+"img/p"+numPaso+"a.gif' alt='paso nºuno, actual, introducir datos'/>";
					codigoHTML+="<font>"+titulo+"</font>";
					codigoHTML+="</div>";
				}
				codigoHTML+="</div>\n";
				
				numPaso++;
			}
		} while (paso!=null);
		
		// numPaso is now one past the last configured step, so with three steps the closing
		// payment box shows img/p4a.gif.
		codigoHTML+="<div class='p12cajapaso'>";
		codigoHTML+="<div class='p12pasogrisult'>";
		codigoHTML+="<img src='"+carpetaImagenes+"img/p"+numPaso+"a.gif' alt='paso nºcuatro, relación pago entidad'/>";
		codigoHTML+="<font>"+xmlLiterals.get("barraNavegacion/pago/titulo")+"</font>";
		codigoHTML+="</div>";
		codigoHTML+="</div>";
			
		codigoHTML+="</div>\n";
		codigoHTML+="<div class='p12informacion'>";
		codigoHTML+="<p>"+mensaje+"</p>";
		codigoHTML+="</div>";
		
		return codigoHTML;
	}
}
