#!/usr/bin/env python3
"""Stand-in for the app's web server (webapp.example and pages.example), which can't be had here.

Serves a site folder over HTTP on 127.0.0.1 with Python's http.server: /list/ is list/index.html
(the page list), /donation2/ is donation2/index.html, any other path the page file under it.
Each request is logged to stderr with the headers the device sent (pushToken, hwAddr, devID,
User-Agent). The hosts file beside this script points both host names at 127.0.0.1.

Usage: python3 stubs/server.py [SITE_FOLDER] [PORT]   (defaults: stubs/site, 80)
"""
import functools
import http.server
import os
import sys


class SiteHandler(http.server.SimpleHTTPRequestHandler):
    def log_request(self, code='-', size='-'):
        headers = ', '.join(f'{name}: {value}' for name, value in self.headers.items())
        sys.stderr.write(f'{self.command} {self.path} {code} [{headers}]\n')
        sys.stderr.flush()


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    folder = sys.argv[1] if len(sys.argv) > 1 else os.path.join(here, 'site')
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 80
    handler = functools.partial(SiteHandler, directory=folder)
    server = http.server.ThreadingHTTPServer(('127.0.0.1', port), handler)
    sys.stderr.write(f'serving {folder} on 127.0.0.1:{port}\n')
    sys.stderr.flush()
    server.serve_forever()


if __name__ == '__main__':
    main()
