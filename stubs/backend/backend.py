#!/usr/bin/env python3
"""Stand-in for the app's back end at BuildConfig.API_BASE (http://127.0.0.1/), an outside
server that can't be had here. One process, Debian's python3 only:

  GET  /contact?device_id=&key=   the contact stored for that device and key, 404 where none is
  POST /contact                   stores a ContactRequest's contact (400 for a blank email) and
                                  answers it, with the notice_version the request carried
  GET  /vod?id=                   a movie's provider data from catalog.json, 404 for an unknown id
  GET  /artwork?series=true|false the home-screen artwork from catalog.json

Usage: python3 stubs/backend/backend.py [port]   (port 80 by default, where API_BASE points)
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "catalog.json")) as f:
    CATALOG = json.load(f)
CONTACT_FIELDS = ("email", "marketing", "notifications", "language", "notice_version")
contacts = {}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/contact":
            found = contacts.get((q.get("device_id", ""), q.get("key", "")))
            return self.reply(200, found) if found else self.reply(404, {"error": "not found"})
        if url.path == "/vod":
            movie = CATALOG["movies"].get(q.get("id", ""))
            return self.reply(200, movie) if movie else self.reply(404, {"error": "not found"})
        if url.path == "/artwork":
            return self.reply(200, CATALOG["artwork"]["series" if q.get("series") == "true" else "movies"])
        self.reply(404, {"error": "not found"})

    def do_POST(self):
        if urlparse(self.path).path != "/contact":
            return self.reply(404, {"error": "not found"})
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            contact = {k: request[k] for k in CONTACT_FIELDS}
        except (ValueError, KeyError, TypeError):
            return self.reply(400, {"error": "bad request"})
        if not str(contact["email"]).strip():
            return self.reply(400, {"error": "email required"})
        contacts[(request.get("device_id", ""), request.get("key", ""))] = contact
        self.reply(200, contact)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 80), Handler).serve_forever()
