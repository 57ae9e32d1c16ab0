#!/usr/bin/env python3
"""Stand-in for the app's web server (webapp.example and pages.example), which can't be had here.

Serves a site folder on 127.0.0.1 with Python's http.server, over HTTPS on port 443 with the
self-signed certificate in tls/ (for both host names) and over plain HTTP on the given port.
/list/ is list/index.html (the page list), /donation2/ is donation2/index.html, any other path
the page file under it. Each request is logged to stderr with the headers the device sent
(pushToken, hwAddr, devID, User-Agent). The hosts file beside this script points both host names
at 127.0.0.1, and the test and start runs trust tls/cert.pem through a trust store that the build
makes from it.

Usage: python3 stubs/server.py [SITE_FOLDER] [PORT]   (defaults: stubs/site, 80)
"""
import functools
import http.server
import os
import ssl
import sys
import threading


class SiteHandler(http.server.SimpleHTTPRequestHandler):
    def log_request(self, code='-', size='-'):
        headers = ', '.join(f'{name}: {value}' for name, value in self.headers.items())
        scheme = 'https' if isinstance(self.connection, ssl.SSLSocket) else 'http'
        sys.stderr.write(f'{self.command} {scheme}://{self.headers.get("Host")}{self.path} {code} [{headers}]\n')
        sys.stderr.flush()


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    folder = sys.argv[1] if len(sys.argv) > 1 else os.path.join(here, 'site')
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 80
    handler = functools.partial(SiteHandler, directory=folder)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(here, 'tls', 'cert.pem'), os.path.join(here, 'tls', 'key.pem'))
    secure = http.server.ThreadingHTTPServer(('127.0.0.1', 443), handler)
    secure.socket = tls.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    # Bound after port 443, so a caller that waits for this port finds both open.
    server = http.server.ThreadingHTTPServer(('127.0.0.1', port), handler)
    sys.stderr.write(f'serving {folder} on 127.0.0.1:443 (HTTPS) and 127.0.0.1:{port}\n')
    sys.stderr.flush()
    server.serve_forever()


if __name__ == '__main__':
    main()
