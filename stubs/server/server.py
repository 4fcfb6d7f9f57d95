"""Stand-in for the servers the app talks to, which can't be had here: its shop backend, the CMS
documents, geocoding, and the image, flag, payment and external-login pages. One small HTTP server
on loopback, Python 3 standard library only; it does the work on the data in data/ and on what it
keeps in memory (accounts, tokens, lists, orders). Each one-time code it issues is printed to
stdout, as an SMS or mail gateway would send it.

    python3 stubs/server/server.py [--port N]

The first line it prints is "listening on http://127.0.0.1:<port>" (--port 0 takes a free port).
Point the app at it with the Java system property wave.server (see ServerAddresses in the shared
module)."""

import argparse
import json
import os
import re
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
sys.dont_write_bytecode = True  # no __pycache__ beside the sources

import accounts  # noqa: E402
import catalogue  # noqa: E402
import orders  # noqa: E402
from common import SIZE_PATTERN, ApiError, State, fill_server  # noqa: E402


# ---------------------------------------------------------------- CMS, configuration, pages

def cms_documents(state, req):
    """The CMS's documents of one schema, in the shapes the app's Cms*Response models decode."""
    schema = req.arg("filter[schema]")
    document = state.cms.get(schema or "")
    if document is None:
        raise ApiError(404, "CMS0001", "No schema %s." % schema)
    answer = dict(document)
    limit = int(req.arg("limit") or 100)
    answer["data"] = sorted(document["data"], key=lambda d: d.get("order", 0))[:limit]
    answer["data"] = [{k: v for k, v in d.items() if k != "order"} for d in answer["data"]]
    return 200, fill_server(answer, req.base)


def configuration(state, req):
    return 200, state.configuration


def terms(state, req):
    return 200, ("text/html; charset=utf-8", state.terms.encode("utf-8"))


def cms_file(state, req, name):
    """A file the CMS documents link to (the CSV lists of a landing page)."""
    path = os.path.join(state.data_dir, "cms", name)
    if not name.endswith(".csv") or not os.path.isfile(path):
        raise ApiError(404, "CMS0002", "No file %s." % name)
    with open(path, "rb") as f:
        return 200, ("text/csv; charset=utf-8", f.read())


def info_page(state, req, name):
    """The pages the CMS documents link to (FAQ, terms, social media): a plain page each."""
    if name == "terms":
        return terms(state, req)
    return 200, ("text/html; charset=utf-8", ("<html><body><h1>%s</h1></body></html>" % name).encode("utf-8"))


def redirect_landing(state, req, action):
    """Where the external login sends the browser back to; the app reads the address itself."""
    return 200, ("text/html; charset=utf-8", ("<html><body>%s</body></html>" % action).encode("utf-8"))


ROUTES = [
    ("GET", r"/api/documents", cms_documents),
    ("GET", r"/api/v3/configurations", configuration),
    ("GET", r"/api/users/application/terms", terms),
    ("GET", r"/cms/files/([\w.-]+)", cms_file),
    ("GET", r"/pages/([\w-]+)", info_page),
    ("GET", r"/(external-login|external-signup)", redirect_landing),
] + accounts.ROUTES + catalogue.ROUTES + orders.ROUTES

COMPILED = [(method, re.compile(pattern + r"/?$"), handler) for method, pattern, handler in ROUTES]


def placeholder_png(path, query):
    """A plain image in one colour, picked from the path so that different images look different;
    the size comes from d=WxH when asked (as the CMS image URLs do)."""
    match = SIZE_PATTERN.search(query or "")
    width, height = (int(match.group(1)), int(match.group(2))) if match else (96, 96)
    width, height = max(1, min(width, 512)), max(1, min(height, 512))
    shade = zlib.crc32(path.encode("utf-8"))
    colour = bytes([64 + (shade & 0x7f), 64 + ((shade >> 8) & 0x7f), 64 + ((shade >> 16) & 0x7f)])
    raw = b"".join(b"\x00" + colour * width for _ in range(height))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


IMAGE_SUFFIXES = (".png", ".jpg", ".jpeg", ".webp", ".gif")


# ---------------------------------------------------------------- HTTP

class Request:
    def __init__(self, state, handler, method):
        self.state = state
        self.method = method
        parts = urlsplit(handler.path)
        self.path = unquote(parts.path)
        self.raw_query = parts.query
        self.query = {}
        for key, value in parse_qsl(parts.query, keep_blank_values=True):
            # a query written as a=[x]?b=[y] (the category stats call) holds two parameters
            pieces = re.split(r"\?(?=[\w\[\]]+=)", value)
            self.query.setdefault(key, []).append(pieces[0])
            for extra in pieces[1:]:
                k, _, v = extra.partition("=")
                self.query.setdefault(k, []).append(v)
        length = int(handler.headers.get("Content-Length") or 0)
        self.body = handler.rfile.read(length) if length else b""
        try:
            self.json = json.loads(self.body.decode("utf-8")) if self.body else None
        except ValueError:
            raise ApiError(400, "REQ0001", "The request body is not JSON.")
        host = handler.headers.get("Host") or "%s:%d" % handler.server.server_address[:2]
        self.base = "http://" + host
        auth = handler.headers.get("Authorization") or ""
        self.token = auth[len("Bearer "):].strip() if auth.startswith("Bearer ") else None
        self.account = accounts.account_for_token(state, self.token)

    def arg(self, name):
        values = self.query.get(name)
        return values[0] if values else None

    def require_account(self):
        if self.account is None:
            raise ApiError(401, "AUTH0401", "Please sign in again.")
        return self.account


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    lock = threading.Lock()

    def do(self, method):
        state = self.server.state
        try:
            with self.lock:
                req = Request(state, self, method)
                status, payload = self.route(state, req, method)
        except ApiError as error:
            status, payload = error.status, error.body()
        except Exception as error:  # a fault of this server: say so, as the backend would
            self.log_error("fault: %r", error)
            status, payload = 500, ApiError(500, "SRV0001", "Something went wrong.").body()
        self.answer(status, payload)

    def route(self, state, req, method):
        path_matched = False
        for route_method, pattern, handler in COMPILED:
            match = pattern.match(req.path)
            if match:
                path_matched = True
                if route_method == method:
                    return handler(state, req, *match.groups())
        if method == "GET" and (req.path.lower().endswith(IMAGE_SUFFIXES) or req.path.startswith("/images/")):
            return 200, ("image/png", placeholder_png(req.path, req.raw_query))
        if path_matched:
            raise ApiError(405, "REQ0002", "%s is not served for %s." % (method, req.path))
        raise ApiError(404, "REQ0003", "Nothing at %s." % req.path)

    def answer(self, status, payload):
        headers = {}
        if status in (301, 302):
            headers, body, kind = payload, b"", None
        elif payload is None:
            body, kind = b"", None
        elif isinstance(payload, tuple):
            kind, body = payload
        else:
            body, kind = json.dumps(payload, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8"
        self.send_response(status)
        for name, value in headers.items():
            self.send_header(name, value)
        if kind:
            self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def do_GET(self):
        self.do("GET")

    def do_POST(self):
        self.do("POST")

    def do_PUT(self):
        self.do("PUT")

    def do_PATCH(self):
        self.do("PATCH")

    def do_DELETE(self):
        self.do("DELETE")

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's servers.")
    parser.add_argument("--port", type=int, default=8787, help="port on 127.0.0.1 (0: any free port)")
    parser.add_argument("--data", default=os.path.join(HERE, "data"), help="folder of the data files")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    server.state = State(args.data)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
