package com.bellavel.storm.parser.stormlang;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.NodoExpresion;
import com.bellavel.storm.parser.stormlang.arbol.NodoFormula;
import com.bellavel.storm.parser.stormlang.arbol.NodoSentencia;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Parser del lenguaje de formulas.
 * <p>
 * Compilar: registrarRepositorio (las funciones), registrarRepositorioNodos (los NodoSolver de
 * cada tipo de sentencia), registrarVariables (el mapa de variables de la formula, que recibe
 * validarEstructura de cada funcion; vacio si no se da), cargarUbicacionIzq si se quieren los
 * destinos de las asignaciones en el almacen "#left", y UnidadCompilacion, que solo deja el arbol
 * en root.
 * <p>
 * Ejecutar: ejecutar(contexto, valores) recorre las sentencias de root y entrega el valor de cada
 * una al NodoSolver de su tipo con solucionar(funcion, valor):
 * <ul>
 * <li>ASIGNACION y ASIGNACIONBD: valor es el de la expresion; funcion es la FuncionGenerica "VR"
 * de la variable destino en contexto.getFc().getMapVars(), o una Funcion con el nombre del destino
 * y sin parametros si el destino esta en valores o no es variable de la formula.</li>
 * <li>VALIDACION: valor es la condicion (Boolean; vacio es false); funcion es "VALIDAR" con los
 * parametros [condicion, mensaje], el mensaje entre comillas o null si no se escribio.</li>
 * <li>ALERTA: solo si la condicion se cumple; valor es el texto entre comillas; funcion es
 * "ALERTA" con los parametros [Boolean.TRUE, texto].</li>
 * <li>INDICADOR: valor es el de la expresion; funcion es "INDICADOR" con el parametro [valor].</li>
 * </ul>
 * Un texto que va a un NodoSolver va entre comillas (un literal va tal como se escribio); dentro
 * de las expresiones y como argumento de funcion, un literal vale su texto sin comillas.
 * <p>
 * Una variable (un NOMBRE sin parentesis) vale lo que tenga en valores; si no esta alli, se busca
 * en contexto.getFc().getMapVars() y su FuncionGenerica (la "VR" de una celda) se resuelve con el
 * solucionador del repositorio de su nombre. Una funcion se resuelve con el Solucionador de su
 * nombre, con una FuncionGenerica cuyos parametros son los valores de sus argumentos. Una formula
 * variable se ejecuta una vez por fila: quien llama fija contexto.setFilaFormula antes de cada
 * ejecucion.
 * <p>
 * Valores: Double, String, Date, Boolean; vacio es null. + - * / y el - unario operan numeros
 * (vacio cuenta 0; dividir por cero es error); + con un texto concatena los textos de ambos
 * operandos (vacio es "", numeros sin ceros sobrantes, fechas yyyy/MM/dd). = &lt;&gt; &lt; &gt;
 * &lt;= &gt;= comparan numeros, fechas, textos o logicos del mismo tipo; = y &lt;&gt; tambien con
 * vacio. &amp;&amp; || ! operan logicos (vacio es false). Un error al ejecutar es una
 * STORMParserException.
 */
public class STORMLang {
	public NodoFormula root;

	private static final int FIN = 0;
	private static final int NUMERO = 1;
	private static final int CADENA = 2;
	private static final int NOMBRE = 3;
	private static final int SIMBOLO = 4;

	private static final List<String> SIMBOLOS_DOBLES = Arrays.asList("<>", "<=", ">=", "&&", "||");
	private static final List<String> COMPARADORES = Arrays.asList("=", "<>", "<", ">", "<=", ">=");

	private Reader reader;
	private SolucionadorRepository repositorio = new SolucionadorRepository();
	private NodoSolverRepositorio nodos = new NodoSolverRepositorio();
	private HashMap mapaVars = new HashMap();
	private boolean ubicacionIzq;
	private ArrayList izquierdas;

	// El texto de la formula y sus tokens mientras se compila
	private String fuente;
	private ArrayList<Token> tokens;
	private int actual;

	public STORMLang(Reader reader) {
		this.reader = reader;
	}

	public void registrarRepositorio(SolucionadorRepository repositorio) {
		this.repositorio = repositorio;
	}

	public void registrarRepositorioNodos(NodoSolverRepositorio repositorio) {
		this.nodos = repositorio;
	}

	/**
	 * El mapa de variables de la formula (nombre a FuncionGenerica "VR") que se entrega a
	 * validarEstructura de cada funcion al compilar.
	 */
	public void registrarVariables(HashMap mapaVars) {
		this.mapaVars = mapaVars;
	}

	/**
	 * Al compilar, deja los nombres de los destinos de las asignaciones en un ArrayList bajo "#left"
	 * en el almacen del repositorio.
	 */
	public void cargarUbicacionIzq() {
		ubicacionIzq = true;
	}

	/**
	 * Compila la formula y deja su arbol en root. Un error de sintaxis, una funcion desconocida o
	 * unos argumentos que su validarEstructura rechaza son una STORMParserException.
	 */
	public void UnidadCompilacion() throws STORMParserException {
		fuente = leer();
		separarTokens();
		actual = 0;
		izquierdas = null;
		if (ubicacionIzq) {
			izquierdas = new ArrayList();
			repositorio.getWarehouse().put("#left", izquierdas);
		}
		NodoFormula formula = new NodoFormula();
		while (ver().tipo != FIN) {
			if (!es(";"))
				formula.getSentencias().add(sentencia());
			if (ver().tipo != FIN)
				esperar(";");
		}
		if (formula.getSentencias().isEmpty())
			throw new STORMParserException("La formula no tiene sentencias", "sintaxis");
		root = formula;
	}

	public SolucionadorRepository recuperarRepositorio() {
		return repositorio;
	}

	/**
	 * El tipo (constante de NodoSolverRepositorio) de la primera sentencia de la formula.
	 */
	public int validarTipoFormula(NodoFormula nodo) {
		return nodo.getSentencias().get(0).getTipo();
	}

	/**
	 * Ejecuta root: entrega el valor de cada sentencia al NodoSolver de su tipo (ver la
	 * descripcion de la clase). valores liga nombres a valores y puede ser null.
	 */
	public void ejecutar(Contexto contexto, HashMap valores) throws STORMParserException {
		for (NodoSentencia sentencia : root.getSentencias()) {
			NodoSolver solver = nodos.getSolver(sentencia.getTipo());
			ArrayList<NodoExpresion> argumentos = sentencia.getArgumentos();
			Object valor = evaluar(argumentos.get(0), contexto, valores);
			ArrayList params = new ArrayList();
			switch (sentencia.getTipo()) {
			case NodoSolverRepositorio.ASIGNACION:
			case NodoSolverRepositorio.ASIGNACIONBD:
				solver.solucionar(destino(sentencia.getDestino(), contexto, valores), valor);
				break;
			case NodoSolverRepositorio.VALIDACION:
				Boolean condicion = Boolean.valueOf(logico(valor));
				params.add(condicion);
				params.add(argumentos.size() > 1 ? entreComillas(evaluar(argumentos.get(1), contexto, valores)) : null);
				solver.solucionar(new Funcion("VALIDAR", params), condicion);
				break;
			case NodoSolverRepositorio.ALERTA:
				if (logico(valor)) {
					String texto = entreComillas(evaluar(argumentos.get(1), contexto, valores));
					params.add(Boolean.TRUE);
					params.add(texto);
					solver.solucionar(new Funcion("ALERTA", params), texto);
				}
				break;
			default:
				params.add(valor);
				solver.solucionar(new Funcion("INDICADOR", params), valor);
			}
		}
	}

	// ---- Compilacion

	private static class Token {
		int tipo;
		String texto;
		int inicio;
		int fin;
		int linea;

		Token(int tipo, String texto, int inicio, int fin, int linea) {
			this.tipo = tipo;
			this.texto = texto;
			this.inicio = inicio;
			this.fin = fin;
			this.linea = linea;
		}
	}

	private String leer() throws STORMParserException {
		StringBuilder texto = new StringBuilder();
		char[] buffer = new char[4096];
		try {
			int leidos;
			while ((leidos = reader.read(buffer)) > 0)
				texto.append(buffer, 0, leidos);
		} catch (IOException e) {
			throw new STORMParserException("No se pudo leer la formula: " + e.getMessage(), "lectura");
		}
		return texto.toString();
	}

	/**
	 * Parte la fuente en numeros, cadenas (con sus comillas), nombres y simbolos; los blancos y los
	 * comentarios // hasta el fin de la linea se omiten.
	 */
	private void separarTokens() throws STORMParserException {
		tokens = new ArrayList<Token>();
		int linea = 1;
		int n = fuente.length();
		int i = 0;
		while (i < n) {
			char c = fuente.charAt(i);
			int inicio = i;
			int tipo = SIMBOLO;
			if (c == '\n') {
				linea++;
				i++;
				continue;
			} else if (Character.isWhitespace(c)) {
				i++;
				continue;
			} else if (fuente.startsWith("//", i)) {
				while (i < n && fuente.charAt(i) != '\n')
					i++;
				continue;
			} else if (esDigito(c)) {
				tipo = NUMERO;
				while (i < n && esDigito(fuente.charAt(i)))
					i++;
				if (i + 1 < n && fuente.charAt(i) == '.' && esDigito(fuente.charAt(i + 1))) {
					i++;
					while (i < n && esDigito(fuente.charAt(i)))
						i++;
				}
			} else if (Character.isLetter(c) || c == '_') {
				tipo = NOMBRE;
				while (i < n && (Character.isLetterOrDigit(fuente.charAt(i)) || fuente.charAt(i) == '_'))
					i++;
			} else if (c == '"') {
				tipo = CADENA;
				i = fuente.indexOf('"', i + 1) + 1;
				if (i == 0)
					throw new STORMParserException("Linea " + linea + ": Cadena sin cerrar", "sintaxis");
			} else if (i + 1 < n && SIMBOLOS_DOBLES.contains(fuente.substring(i, i + 2))) {
				i += 2;
			} else if ("=<>+-*/!(),;".indexOf(c) >= 0) {
				i++;
			} else {
				throw new STORMParserException("Linea " + linea + ": Caracter no valido '" + c + "'", "sintaxis");
			}
			tokens.add(new Token(tipo, fuente.substring(inicio, i), inicio, i, linea));
			for (int j = inicio; j < i; j++)
				if (fuente.charAt(j) == '\n')
					linea++;
		}
		tokens.add(new Token(FIN, "", n, n, linea));
	}

	private static boolean esDigito(char c) {
		return c >= '0' && c <= '9';
	}

	private Token ver() {
		return tokens.get(actual);
	}

	private Token avanzar() {
		return tokens.get(actual++);
	}

	private boolean es(String simbolo) {
		return ver().tipo == SIMBOLO && ver().texto.equals(simbolo);
	}

	private void esperar(String simbolo) throws STORMParserException {
		if (!es(simbolo))
			throw error(ver(), "Se esperaba '" + simbolo + "'");
		actual++;
	}

	private STORMParserException error(Token token, String mensaje) {
		String donde = token.tipo == FIN ? " al final de la formula" : " cerca de '" + token.texto + "'";
		return new STORMParserException("Linea " + token.linea + ": " + mensaje + donde, "sintaxis");
	}

	private NodoSentencia sentencia() throws STORMParserException {
		Token nombre = ver();
		if (nombre.tipo != NOMBRE)
			throw error(nombre, "Se esperaba una sentencia");
		actual++;
		if (nombre.texto.equals("BD") && ver().tipo == NOMBRE)
			return asignacion(NodoSolverRepositorio.ASIGNACIONBD, avanzar().texto);
		if (es("="))
			return asignacion(NodoSolverRepositorio.ASIGNACION, nombre.texto);
		int tipo;
		if (nombre.texto.equals("VALIDAR") && es("("))
			tipo = NodoSolverRepositorio.VALIDACION;
		else if (nombre.texto.equals("ALERTA") && es("("))
			tipo = NodoSolverRepositorio.ALERTA;
		else if (nombre.texto.equals("INDICADOR") && es("("))
			tipo = NodoSolverRepositorio.INDICADOR;
		else
			throw error(nombre, "Se esperaba una sentencia");
		NodoSentencia sentencia = new NodoSentencia(tipo, null);
		esperar("(");
		sentencia.getArgumentos().add(expresion());
		if (tipo == NodoSolverRepositorio.ALERTA || (tipo == NodoSolverRepositorio.VALIDACION && es(","))) {
			esperar(",");
			sentencia.getArgumentos().add(expresion());
		}
		esperar(")");
		return sentencia;
	}

	private NodoSentencia asignacion(int tipo, String destino) throws STORMParserException {
		esperar("=");
		NodoSentencia sentencia = new NodoSentencia(tipo, destino);
		sentencia.getArgumentos().add(expresion());
		if (izquierdas != null)
			izquierdas.add(destino);
		return sentencia;
	}

	private NodoExpresion expresion() throws STORMParserException {
		NodoExpresion nodo = conjuncion();
		while (es("||"))
			nodo = operacion(avanzar().texto, nodo, conjuncion());
		return nodo;
	}

	private NodoExpresion conjuncion() throws STORMParserException {
		NodoExpresion nodo = negacion();
		while (es("&&"))
			nodo = operacion(avanzar().texto, nodo, negacion());
		return nodo;
	}

	private NodoExpresion negacion() throws STORMParserException {
		if (es("!"))
			return operacion(avanzar().texto, negacion(), null);
		return comparacion();
	}

	private NodoExpresion comparacion() throws STORMParserException {
		NodoExpresion nodo = suma();
		if (ver().tipo == SIMBOLO && COMPARADORES.contains(ver().texto))
			nodo = operacion(avanzar().texto, nodo, suma());
		return nodo;
	}

	private NodoExpresion suma() throws STORMParserException {
		NodoExpresion nodo = producto();
		while (es("+") || es("-"))
			nodo = operacion(avanzar().texto, nodo, producto());
		return nodo;
	}

	private NodoExpresion producto() throws STORMParserException {
		NodoExpresion nodo = menos();
		while (es("*") || es("/"))
			nodo = operacion(avanzar().texto, nodo, menos());
		return nodo;
	}

	private NodoExpresion menos() throws STORMParserException {
		if (es("-"))
			return operacion(avanzar().texto, menos(), null);
		return primario();
	}

	private NodoExpresion primario() throws STORMParserException {
		Token token = avanzar();
		if (token.tipo == NUMERO)
			return new NodoExpresion(NodoExpresion.NUMERO, token.texto);
		if (token.tipo == CADENA)
			return new NodoExpresion(NodoExpresion.TEXTO, token.texto);
		if (token.tipo == NOMBRE)
			return es("(") ? funcion(token) : new NodoExpresion(NodoExpresion.VARIABLE, token.texto);
		if (token.tipo == SIMBOLO && token.texto.equals("(")) {
			NodoExpresion nodo = expresion();
			esperar(")");
			return nodo;
		}
		throw error(token, "Se esperaba un valor");
	}

	/**
	 * Una llamada NOMBRE(args): la funcion debe estar en el repositorio y su validarEstructura
	 * aceptar los textos de los argumentos.
	 */
	private NodoExpresion funcion(Token nombre) throws STORMParserException {
		Solucionador solucionador = repositorio.getSolucionador(nombre.texto);
		if (solucionador == null)
			throw new STORMParserException("Linea " + nombre.linea + ": Funcion desconocida " + nombre.texto, "funcion");
		esperar("(");
		NodoExpresion nodo = new NodoExpresion(NodoExpresion.FUNCION, nombre.texto);
		ArrayList<String> textos = new ArrayList<String>();
		boolean otro = !es(")");
		while (otro) {
			int inicio = ver().inicio;
			nodo.getHijos().add(expresion());
			textos.add(fuente.substring(inicio, tokens.get(actual - 1).fin));
			otro = es(",");
			if (otro)
				actual++;
		}
		esperar(")");
		if (!solucionador.validarEstructura(textos.toArray(new String[textos.size()]), mapaVars))
			throw new STORMParserException("Linea " + nombre.linea + ": Argumentos no validos para " + nombre.texto + textos, "estructura");
		return nodo;
	}

	/**
	 * Un nodo UNARIO (derecho null) o BINARIO.
	 */
	private static NodoExpresion operacion(String operador, NodoExpresion izquierdo, NodoExpresion derecho) {
		NodoExpresion nodo = new NodoExpresion(derecho == null ? NodoExpresion.UNARIO : NodoExpresion.BINARIO, operador);
		nodo.getHijos().add(izquierdo);
		if (derecho != null)
			nodo.getHijos().add(derecho);
		return nodo;
	}

	// ---- Ejecucion

	private Object evaluar(NodoExpresion nodo, Contexto contexto, HashMap valores) throws STORMParserException {
		String texto = nodo.getTexto();
		int clase = nodo.getClase();
		if (clase == NodoExpresion.NUMERO)
			return Double.valueOf(texto);
		if (clase == NodoExpresion.TEXTO)
			return texto.substring(1, texto.length() - 1);
		if (clase == NodoExpresion.VARIABLE)
			return variable(texto, contexto, valores);
		if (clase == NodoExpresion.FUNCION) {
			ArrayList params = new ArrayList();
			for (NodoExpresion hijo : nodo.getHijos())
				params.add(evaluar(hijo, contexto, valores));
			return resolver(new FuncionGenerica(texto, params));
		}
		Object a = evaluar(nodo.getHijos().get(0), contexto, valores);
		if (clase == NodoExpresion.UNARIO)
			return texto.equals("!") ? Boolean.valueOf(!logico(a)) : Double.valueOf(-numero(a, texto));
		// && y || no evaluan el lado derecho si el izquierdo ya decide
		if (texto.equals("&&") || texto.equals("||")) {
			if (logico(a) == texto.equals("||"))
				return Boolean.valueOf(logico(a));
			return Boolean.valueOf(logico(evaluar(nodo.getHijos().get(1), contexto, valores)));
		}
		return operar(texto, a, evaluar(nodo.getHijos().get(1), contexto, valores));
	}

	private Object operar(String operador, Object a, Object b) throws STORMParserException {
		if (operador.equals("=") || operador.equals("<>")) {
			boolean igual = (a == null || b == null) ? a == b : comparar(a, b, operador) == 0;
			return Boolean.valueOf(igual == operador.equals("="));
		}
		if (operador.equals("<"))
			return Boolean.valueOf(comparar(a, b, operador) < 0);
		if (operador.equals(">"))
			return Boolean.valueOf(comparar(a, b, operador) > 0);
		if (operador.equals("<="))
			return Boolean.valueOf(comparar(a, b, operador) <= 0);
		if (operador.equals(">="))
			return Boolean.valueOf(comparar(a, b, operador) >= 0);
		if (operador.equals("+") && (a instanceof String || b instanceof String))
			return VR.texto(a) + VR.texto(b);
		double x = numero(a, operador);
		double y = numero(b, operador);
		if (operador.equals("+"))
			return Double.valueOf(x + y);
		if (operador.equals("-"))
			return Double.valueOf(x - y);
		if (operador.equals("*"))
			return Double.valueOf(x * y);
		if (y == 0)
			throw new STORMParserException("Division por cero", "ejecucion");
		return Double.valueOf(x / y);
	}

	private static int comparar(Object a, Object b, String operador) throws STORMParserException {
		if (a instanceof Number && b instanceof Number) {
			double x = ((Number) a).doubleValue();
			double y = ((Number) b).doubleValue();
			return x < y ? -1 : (x > y ? 1 : 0);
		}
		if (a instanceof Date && b instanceof Date)
			return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
		if (a instanceof String && b instanceof String)
			return ((String) a).compareTo((String) b);
		if (a instanceof Boolean && b instanceof Boolean)
			return ((Boolean) a).compareTo((Boolean) b);
		throw new STORMParserException("No se pueden comparar con '" + operador + "': " + a + ", " + b, "ejecucion");
	}

	private static double numero(Object valor, String operador) throws STORMParserException {
		if (valor == null)
			return 0;
		if (valor instanceof Number)
			return ((Number) valor).doubleValue();
		throw new STORMParserException("Se esperaba un numero en '" + operador + "': " + valor, "ejecucion");
	}

	private static boolean logico(Object valor) throws STORMParserException {
		if (valor == null)
			return false;
		if (valor instanceof Boolean)
			return ((Boolean) valor).booleanValue();
		throw new STORMParserException("Se esperaba un valor logico: " + valor, "ejecucion");
	}

	private static String entreComillas(Object valor) {
		return "\"" + VR.texto(valor) + "\"";
	}

	/**
	 * El valor de una variable: el ligado en valores o el de su funcion en las variables de la
	 * formula del contexto.
	 */
	private Object variable(String nombre, Contexto contexto, HashMap valores) throws STORMParserException {
		if (valores != null && valores.containsKey(nombre))
			return valores.get(nombre);
		Funcion funcion = variableFormula(nombre, contexto);
		if (funcion == null)
			throw new STORMParserException("Variable desconocida " + nombre, "ejecucion");
		return resolver(funcion);
	}

	private static Funcion variableFormula(String nombre, Contexto contexto) {
		if (contexto.getFc() == null)
			return null;
		return (Funcion) contexto.getFc().getMapVars().get(nombre);
	}

	/**
	 * La funcion que identifica el destino de una asignacion ante su NodoSolver.
	 */
	private static Funcion destino(String nombre, Contexto contexto, HashMap valores) {
		Funcion funcion = (valores != null && valores.containsKey(nombre)) ? null : variableFormula(nombre, contexto);
		return funcion != null ? funcion : new Funcion(nombre, new ArrayList());
	}

	private Object resolver(Funcion funcion) throws STORMParserException {
		Solucionador solucionador = repositorio.getSolucionador(funcion.getNombre());
		if (solucionador == null)
			throw new STORMParserException("Funcion desconocida " + funcion.getNombre(), "ejecucion");
		return solucionador.solucionar(funcion);
	}
}
