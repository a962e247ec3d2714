/*
 * Stand-in for the Telvino-Core broker, which can't be had here. JDK only, bound to 127.0.0.1.
 * It serves the compiled example application and answers XMLServiceProxy's
 * POST /Telvino-Core/broker/<module>/<service>;requestContext=...:
 * - core@login: a plain sign-in stand-in that opens a session (cookie) for any non-empty user and
 *   password and grants the role USUARIO; an empty one gets status 0 with a message;
 * - exemplo@salvar (with a session): echoes the requestBody it was sent;
 * - any other service: status 0, "not found"; any call but login without a session: status 3.
 * Run: java stubs/TelvinoCoreBroker.java <compiled example dir> <port>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TelvinoCoreBroker {

	private static final Map<String, String> TYPES = Map.of("html", "text/html; charset=utf-8", "js", "application/javascript",
			"css", "text/css", "png", "image/png", "gif", "image/gif", "woff", "font/woff", "svg", "image/svg+xml");
	private static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args[0]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/Telvino-Core/broker/", exchange -> {
			try {
				broker(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (!file.startsWith(root) || !Files.isRegularFile(file)) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = file.getFileName().toString();
			send(exchange, 200, TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"), Files.readAllBytes(file));
		});
		server.start();
		System.out.println("Telvino-Core broker stand-in: http://127.0.0.1:" + args[1] + "/example/index.html");
	}

	private static void broker(HttpExchange exchange) throws Exception {
		// /Telvino-Core/broker/<module>/<service>;requestContext=...
		String[] path = exchange.getRequestURI().getPath().split(";")[0].split("/");
		String service = path[3] + "@" + path[4];
		Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
		Node requestBody = request.getElementsByTagName("requestBody").item(0);
		String cookies = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));

		Document response = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element serviceResponse = response.createElement("serviceResponse");
		Element responseBody = response.createElement("responseBody");
		response.appendChild(serviceResponse);
		serviceResponse.setAttribute("serviceName", service);
		serviceResponse.appendChild(responseBody);

		String message = null;
		int status = 1;
		if (service.equals("core@login")) {
			Element login = (Element) request.getElementsByTagName("login").item(0);
			if (login == null || login.getAttribute("usuario").isEmpty() || login.getAttribute("senha").isEmpty()) {
				status = 0;
				message = "Informe o usuário e a senha.";
			} else {
				String session = UUID.randomUUID().toString();
				SESSIONS.add(session);
				exchange.getResponseHeaders().add("Set-Cookie", "BROKERSESSION=" + session + "; Path=/; HttpOnly");
				Element role = response.createElement("role");
				role.setAttribute("name", "USUARIO");
				responseBody.appendChild(role);
			}
		} else if (SESSIONS.stream().noneMatch(session -> cookies.contains("BROKERSESSION=" + session))) {
			status = 3;
		} else if (service.equals("exemplo@salvar")) {
			for (Node node = requestBody.getFirstChild(); node != null; node = node.getNextSibling()) {
				responseBody.appendChild(response.importNode(node, true));
			}
		} else {
			status = 0;
			message = "Serviço não encontrado: " + service;
		}

		serviceResponse.setAttribute("status", String.valueOf(status));
		if (message != null) {
			Element statusMessage = response.createElement("statusMessage");
			statusMessage.setTextContent(Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.ISO_8859_1)));
			serviceResponse.appendChild(statusMessage);
		}
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(response), new StreamResult(xml));
		send(exchange, 200, "text/xml; charset=utf-8", xml.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] content) throws java.io.IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, content.length);
		exchange.getResponseBody().write(content);
		exchange.close();
	}
}
