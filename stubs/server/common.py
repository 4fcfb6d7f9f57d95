"""Shared pieces of the stand-in server (stubs/server): the error type, ids, clocks, paging and
sorting, and the State that holds the data files and everything the server learns while it runs
(accounts, tokens, one-time codes, lists, orders). Kept in memory only."""

import datetime
import json
import math
import os
import re
import unicodedata
import uuid

try:
    from zoneinfo import ZoneInfo
    LOCAL_ZONE = ZoneInfo("Europe/Athens")
except Exception:  # no time zone database on this machine
    LOCAL_ZONE = datetime.timezone(datetime.timedelta(hours=2))


class ApiError(Exception):
    """An answer in the backend's error shape: {"error": {status, code, userMessage, ...}}."""

    def __init__(self, status, code, message, **params):
        super().__init__(message)
        self.status = status
        self.code = code
        self.message = message
        self.params = params

    def body(self):
        error = {
            "status": self.status,
            "code": self.code,
            "technicalDescription": self.message,
            "userMessage": self.message,
            "timestamp": now_ms(),
        }
        if self.params:
            error["params"] = self.params
        return {"error": error}


def now():
    return datetime.datetime.now(datetime.timezone.utc)


def now_ms():
    return int(now().timestamp() * 1000)


def iso(moment):
    """An instant as the app parses it: 2025-01-31T10:00:00.000Z."""
    return moment.astimezone(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.") + \
        "%03dZ" % (moment.microsecond // 1000)


def new_id():
    return uuid.uuid4().hex[:24]


def fold(text):
    """Lower case without accents, so that a search for "γαλα" finds "Γάλα"."""
    decomposed = unicodedata.normalize("NFD", text or "")
    return "".join(c for c in decomposed if not unicodedata.combining(c)).lower()


def as_list(value):
    """A query list such as "[a, b]" or "a,b," as ["a", "b"]."""
    if value is None:
        return []
    value = value.strip()
    if value.startswith("[") and value.endswith("]"):
        value = value[1:-1]
    return [part.strip() for part in value.split(",") if part.strip()]


def sort_items(items, sort_terms, fields=None):
    """Sorts by terms such as "finalPrice|asc"; the first term is the primary key. fields maps a
    term's field to a function of the item (else the item's own key)."""
    fields = fields or {}
    for term in reversed([t for t in sort_terms if t]):
        field, _, direction = term.partition("|")
        key = fields.get(field) or (lambda item, f=field: item.get(f))

        def sort_key(item, key=key):
            value = key(item)
            if value is None:
                return (1, 0)
            return (0, fold(value) if isinstance(value, str) else value)
        items = sorted(items, key=sort_key, reverse=(direction == "desc"))
    return items


def page(items, page_number, page_size, default_size=40):
    """One page (page numbers start at 0) and the paging fields of the app's paged answers."""
    size = int(page_size) if page_size not in (None, "") else default_size
    number = int(page_number) if page_number not in (None, "") else 0
    size = max(size, 1)
    chunk = items[number * size:(number + 1) * size]
    return chunk, {
        "pageSize": size,
        "pageNumber": number,
        "totalCount": len(items),
        "totalPages": int(math.ceil(len(items) / size)),
    }


def fill_server(value, base):
    """Data files write this server's own address as {server}; it is known only when it runs."""
    if isinstance(value, str):
        return value.replace("{server}", base)
    if isinstance(value, list):
        return [fill_server(v, base) for v in value]
    if isinstance(value, dict):
        return {k: fill_server(v, base) for k, v in value.items()}
    return value


class State:
    """The data files, and what the server keeps in memory while it runs."""

    def __init__(self, data_dir):
        self.data_dir = data_dir

        def load(name):
            with open(os.path.join(data_dir, name), encoding="utf-8") as f:
                document = json.load(f)
            document.pop("about", None)  # what the file is, for its reader
            return document

        self.configuration = load("configuration.json")
        catalogue = load("catalogue.json")
        self.categories = catalogue["categories"]
        self.products = catalogue["products"]
        self.offers = catalogue["offers"]
        self.make_your_own = catalogue["makeYourOwn"]
        shops = load("shops.json")
        self.shops = shops["shops"]
        self.postal_codes = shops["postalCodes"]
        orders = load("orders.json")
        self.coupons = orders["coupons"]
        self.campaigns = orders["discountCampaigns"]
        self.plastic_bag = orders["plasticBag"]
        self.cms = {}
        cms_dir = os.path.join(data_dir, "cms")
        for name in sorted(os.listdir(cms_dir)):
            if name.endswith(".json"):
                self.cms[name[:-len(".json")]] = load(os.path.join("cms", name))
        with open(os.path.join(data_dir, "terms.html"), encoding="utf-8") as f:
            self.terms = f.read()

        self.category_by_id = {c["_id"]: c for c in self.categories}
        self.product_by_sku = {p["sku"]: p for p in self.products}
        self.product_by_id = {p["_id"]: p for p in self.products}
        self.offer_by_id = {o["_id"]: o for o in self.offers}

        # What the server learns while it runs.
        self.accounts = {}        # account id -> account
        self.tokens = {}          # bearer token -> (account id, expiry)
        self.otp_requests = {}    # request id -> one-time code request
        self.lists = {}           # list id -> list
        self.orders = []          # orders placed, oldest first
        self.external_tokens = {}  # access token minted by the external-login page -> provider

    # -- categories --

    def children(self, category_id):
        return [c for c in self.categories if category_id in c.get("parentCategoryIds", [])]

    def descendants(self, category_id):
        """The category and every category under it."""
        found = [category_id]
        for child in self.children(category_id):
            found.extend(self.descendants(child["_id"]))
        return found

    def ancestry(self, category_id):
        """Root first, down to the category itself."""
        chain = []
        current = self.category_by_id.get(category_id)
        while current is not None:
            chain.insert(0, current)
            parents = current.get("parentCategoryIds") or []
            current = self.category_by_id.get(parents[0]) if parents else None
        return chain

    def category_division(self, product):
        """A product's place in the category tree, for the sort term categoryDivisionAccumulated."""
        return tuple(c.get("position", 0) for c in self.ancestry(product["category"]))

    # -- offers --

    def offer_active(self, offer, at_ms=None):
        at_ms = at_ms if at_ms is not None else now_ms()
        begin = offer.get("beginDate")
        end = offer.get("endDate")
        return (begin is None or begin <= at_ms) and (end is None or at_ms <= end)

    def product_offer(self, product):
        """The first running offer that holds this product, if any."""
        for offer in self.offers:
            if offer.get("enabled", True) and self.offer_active(offer) and \
                    any(p["sku"] == product["sku"] for p in offer["products"]):
                return offer
        return None


SIZE_PATTERN = re.compile(r"(\d{1,4})x(\d{1,4})")
