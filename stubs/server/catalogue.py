"""Catalogue calls of the stand-in server (stubs/server): categories and their stats, products
(v2 and v3), offers, search and suggestions, price history, make-your-own configuration, and the
user's lists. Everything is worked out from data/catalogue.json and the lists kept in memory;
answers use the JSON shapes of the app's own models (ProductModelV3, OfferModelV3, ...)."""

import datetime

from common import LOCAL_ZONE, ApiError, as_list, fold, new_id, now, now_ms, page, sort_items

COLLECTION_KEYS = ("collectionTypes", "collectionTypes[]")


# ---------------------------------------------------------------- shapes

def product_prices(p):
    """Begin and final price of a product, with the discount of a running offer on it."""
    begin = p["beginPrice"]
    final = p.get("finalPrice", begin)
    return begin, final


def unit_price(price, p):
    """Price per unit of measurement (kilo, litre), from the amount a pack holds."""
    amount = p.get("packAmount") or 1.0
    return int(round(price / amount))


def product_v3(state, p, base):
    begin, final = product_prices(p)
    category = state.category_by_id.get(p["category"], {})
    discount = round(100 * (begin - final) / begin) if begin and final < begin else 0
    out = {
        "_id": p["_id"],
        "sku": p["sku"],
        "name": p["name"],
        "displayName": " ".join(x for x in (p.get("brand"), p["name"], p.get("quantity")) if x),
        "brand": p.get("brand"),
        "description": p.get("description"),
        "smallDescription": p.get("quantity"),
        "images": {"baseUrl": base + "/images/products/", "primary": p["sku"] + ".png"},
        "alternativeImages": p.get("alternativeImages", []),
        "beginPrice": begin,
        "finalPrice": final,
        "unitOfMeasurement": p.get("unitOfMeasurement"),
        "unitOfMeasurementBeginPrice": unit_price(begin, p),
        "unitOfMeasurementFinalPrice": unit_price(final, p),
        "uom": p.get("uom"),
        "stepToUom": p.get("stepToUom", 1.0),
        "isWeighed": p.get("isWeighed", False),
        "quantity": p.get("quantity"),
        "quantityLimit": p.get("quantityLimit"),
        "category": p["category"],
        "categories": [c["_id"] for c in state.ancestry(p["category"])],
        "categoryKind": category.get("name"),
        "collectionType": p["collectionType"],
        "available": p.get("available", True),
        "enabled": p.get("enabled", True),
        "tags": p.get("tags", []),
        "vat": p.get("vat"),
        "slug": p.get("slug", p["sku"]),
        "offerType": "percentage" if discount else "none",
        "offerValue": float(discount),
    }
    if discount:
        out["mobileSticker"] = out["webSticker"] = "-%d%%" % discount
    return {k: v for k, v in out.items() if v is not None}


def product_v2(state, p):
    """ApiProductModel, the older product shape (images are file names the app puts on its
    product-image host)."""
    begin, final = product_prices(p)
    category = state.category_by_id.get(p["category"], {})
    chain = state.ancestry(p["category"])
    discount = round(100 * (begin - final) / begin) if begin and final < begin else 0
    out = {
        "_id": p["_id"],
        "sku": p["sku"],
        "name": p["name"],
        "displayName": " ".join(x for x in (p.get("brand"), p["name"], p.get("quantity")) if x),
        "brand": p.get("brand"),
        "available": p.get("available", True),
        "enabled": p.get("enabled", True),
        "beginPrice": begin,
        "finalPrice": final,
        "category": {
            "_id": category.get("_id"),
            "categoryIndex": category.get("position"),
            "categoryTree": {"ancestors": [c["_id"] for c in chain[:-1]], "root": chain[0]["_id"]},
            "name": category.get("name"),
            "slug": category.get("slug"),
        },
        "categoryKind": category.get("name"),
        "images": {"primary": p["sku"] + ".png", "alternatives": p.get("alternativeImages", [])},
        "isWeighed": p.get("isWeighed", False),
        "offerType": "percentage" if discount else "none",
        "offerValue": float(discount),
        "quantity": p.get("quantity"),
        "searchTerms": {"reduced": fold(p["name"])},
        "stepToUom": p.get("stepToUom", 1.0),
        "unitOfMeasurement": p.get("unitOfMeasurement"),
        "unitOfMeasurementBeginPrice": unit_price(begin, p),
        "unitOfMeasurementFinalPrice": unit_price(final, p),
        "uom": p.get("uom"),
        "vat": float(p.get("vat", 0)),
        "tags": p.get("tags", []),
        "quantityLimit": p.get("quantityLimit", 0),
    }
    if discount:
        out["mobileSticker"] = out["webSticker"] = "-%d%%" % discount
    return out


def offer_products(state, offer):
    out = []
    for item in offer.get("products", []):
        p = state.product_by_sku[item["sku"]]
        begin, _ = product_prices(p)
        out.append({
            "_id": offer["_id"] + "-" + p["sku"],
            "productId": p["_id"],
            "sku": p["sku"],
            "categoryKind": state.category_by_id.get(p["category"], {}).get("name"),
            "price": item["price"],
            "beginPrice": begin,
            "discount": begin - item["price"],
            "vat": p.get("vat"),
            "name": p["name"],
            "quantity": p.get("quantity"),
        })
    return out


def offer_price(state, offer):
    """A bundle costs the sum of its products' offer prices; a choice offer the sum of its
    groups' prices."""
    if offer.get("groups"):
        return sum(g["price"] for g in offer["groups"])
    return sum(item["price"] for item in offer.get("products", []))


def offer_begin_price(state, offer):
    if offer.get("groups"):
        return sum(g["price"] + g.get("discount", 0) for g in offer["groups"])
    return sum(product_prices(state.product_by_sku[i["sku"]])[0] for i in offer.get("products", []))


def offer_v3(state, offer, base):
    products = offer_products(state, offer)
    for item in products:
        item["image"] = base + "/images/products/5x@" + item["sku"] + ".png"
    price = offer_price(state, offer)
    begin = offer_begin_price(state, offer)
    saving = begin - price
    groups = []
    for g in offer.get("groups", []):
        group_products = offer_products(state, {"_id": offer["_id"], "products": g["products"]})
        for item in group_products:
            item["image"] = base + "/images/products/5x@" + item["sku"] + ".png"
        groups.append({"products": group_products, "title": g["title"], "type": g.get("type", "choice"),
                       "price": g["price"], "discount": g.get("discount", 0)})
    image = offer["_id"] + ".png"
    out = {
        "_id": offer["_id"],
        "available": all(state.product_by_sku[i["sku"]].get("available", True)
                         for i in offer.get("products", [])),
        "enabled": offer.get("enabled", True),
        "isSpecialOffer": True,
        "name": offer["name"],
        "description": offer.get("description"),
        "shortDescription": offer.get("shortDescription"),
        "price": price,
        "specialOfferType": offer.get("specialOfferType", "none"),
        "rule": offer.get("rule", "none"),
        "image": {"baseUrl": base + "/images/offers/", "primary": image,
                  "mobileLarge": base + "/images/offers/3x@" + image,
                  "webSmallThumb": base + "/images/offers/1x@" + image},
        "category": offer["category"],
        "uom": offer.get("uom"),
        "collectionTypes": [int(c) for c in offer.get("collectionTypes", [])],
        "tags": offer.get("tags", []),
        "quantityLimit": offer.get("quantityLimit"),
        "groups": groups,
        "products": products,
    }
    if saving > 0:
        out["mobileSticker"] = out["webSticker"] = "-%.2f€" % (saving / 100.0)
    return {k: v for k, v in out.items() if v is not None}


def category_v3(state, c, base):
    image = c["_id"] + ".png"
    return {
        "_id": c["_id"],
        "name": c["name"],
        "parentCategoryIds": c.get("parentCategoryIds", []),
        "description": c.get("description"),
        "position": c.get("position", 0),
        "slug": c["slug"],
        "images": [{
            "id": c["_id"] + "-image",
            "baseURL": base + "/images/categories/",
            "type": "PRIMARY",
            "index": 0,
            "imageVariants": {
                "original": image,
                "variants": {size: size + "@" + image for size in ("1x", "2x", "3x")},
            },
        }],
    }


def category_counts(state, category_id, collections=None):
    ids = set(state.descendants(category_id))
    products = [p for p in state.products if p["category"] in ids
                and (not collections or p["collectionType"] in collections)]
    shown = [p for p in products if p.get("available", True) and p.get("enabled", True)]
    with_offer = [p for p in shown if product_prices(p)[1] < product_prices(p)[0]
                  or state.product_offer(p) is not None]
    return len(products), len(shown), len(with_offer)


def category_v2(state, c, base, collections=None):
    chain = state.ancestry(c["_id"])
    total, shown, with_offer = category_counts(state, c["_id"], collections)
    image = base + "/images/categories/" + c["_id"] + ".png"
    return {
        "_id": c["_id"],
        "categoryIndex": c.get("position", 0),
        "divisionCode": ".".join(str(x.get("position", 0)) for x in chain),
        "image": {"original": image, "mobileSmall": image, "mobileMidAndroid": image,
                  "mobileMid": image, "mobileLarge": image, "webSmallThumb": image},
        "name": c["name"],
        "numberOfProducts": total,
        "numberOfProductsToDisplay": shown,
        "numberOfProductsToDisplayWithOffer": with_offer,
        "slug": c["slug"],
        "slugAscii": c["slug"],
        "subCategories": [category_v2(state, sub, base, collections) for sub in state.children(c["_id"])],
        "categoryTree": {"root": chain[0]["_id"],
                         "parent": chain[-2]["_id"] if len(chain) > 1 else None},
    }


# ---------------------------------------------------------------- filters

def collections_of(req):
    found = []
    for key in COLLECTION_KEYS:
        for value in req.query.get(key, []):
            found.extend(as_list(value) or [value])
    return set(found)


def product_sort_fields(state):
    return {
        "categoryDivisionAccumulated": state.category_division,
        "finalPrice": lambda p: product_prices(p)[1],
        "unitOfMeasurementFinalPrice": lambda p: unit_price(product_prices(p)[1], p),
        "name": lambda p: p["name"],
        "position": lambda p: p.get("position", 0),
    }


def query_products(state, req):
    q = req.query
    items = list(state.products)
    collections = collections_of(req)
    if collections:
        items = [p for p in items if p["collectionType"] in collections]
    if req.arg("available") == "true":
        items = [p for p in items if p.get("available", True) and p.get("enabled", True)]
    skus = [s for v in q.get("skus", []) for s in as_list(v)]
    if skus:
        items = [p for p in items if p["sku"] in skus]
    categories = [c for v in q.get("categories", []) for c in as_list(v)]
    if categories:
        if req.arg("categorySearchType") == "ALL_LEVELS":
            wanted = {d for c in categories for d in state.descendants(c)}
        else:
            wanted = set(categories)
        items = [p for p in items if p["category"] in wanted]
    if req.arg("withOffer") == "true":
        items = [p for p in items if product_prices(p)[1] < product_prices(p)[0]
                 or state.product_offer(p) is not None]
    return sort_items(items, q.get("sort", []), product_sort_fields(state))


def search_score(p, words, state):
    """How well a product matches the search words: name words count most, then the brand and
    the category names."""
    name = fold(p["name"])
    brand = fold(p.get("brand"))
    kinds = " ".join(fold(c["name"]) for c in state.ancestry(p["category"]))
    score = 0.0
    for word in words:
        if word in name.split():
            score += 3
        elif word in name:
            score += 2
        elif word in brand:
            score += 1.5
        elif word in kinds:
            score += 1
        else:
            return 0.0
    return score


def search(state, req):
    words = fold(req.arg("term") or "").split()
    items = list(state.products)
    collections = collections_of(req)
    if collections:
        items = [p for p in items if p["collectionType"] in collections]
    category = req.arg("category")
    if category:
        wanted = set(state.descendants(category))
        items = [p for p in items if p["category"] in wanted]
    scored = []
    for p in items:
        score = search_score(p, words, state) if words else 1.0
        if score > 0:
            scored.append((score, p))
    return scored


# ---------------------------------------------------------------- handlers

def root_categories(state, req):
    roots = [c for c in state.categories if not c.get("parentCategoryIds")]
    if req.arg("parentCategoryIds") is not None:
        parents = as_list(req.arg("parentCategoryIds"))
        roots = [c for p in parents for c in state.children(p)]
    elif req.arg("rootCategoriesOnly") != "true":
        roots = list(state.categories)
    roots = sort_items(roots, ["position|asc"])
    return 200, [category_v3(state, c, req.base) for c in roots]


def category_stats(state, req):
    collections = set(as_list(req.arg("collectionTypes")))
    out = []
    for category_id in as_list(req.arg("parentCategoryIds")):
        if category_id not in state.category_by_id:
            continue
        total, shown, with_offer = category_counts(state, category_id, collections)
        out.append({"categoryId": category_id, "stats": {
            "numberOfProducts": total,
            "numberOfProductsToDisplay": shown,
            "numberOfProductsToDisplayWithOffer": with_offer,
        }})
    return 200, out


def category_tree(state, req):
    roots = sort_items([c for c in state.categories if not c.get("parentCategoryIds")], ["position|asc"])
    collections = set(as_list(req.arg("collectionId_eq")))
    shop = next((s for s in state.shops if s["_id"] == req.arg("shopId_eq")), None)
    if shop is not None:
        collections = set(shop.get("collections", []))
    return 200, {"payload": {"categories": [category_v2(state, c, req.base, collections) for c in roots]}}


def products_v3(state, req):
    items = query_products(state, req)
    chunk, paging = page(items, req.arg("pageNumber"), req.arg("pageSize"))
    paging["data"] = [product_v3(state, p, req.base) for p in chunk]
    return 200, paging


def products_v2(state, req):
    skus = as_list(req.arg("sku_in"))
    items = [state.product_by_sku[s] for s in skus if s in state.product_by_sku]
    collection = req.arg("collection_eq")
    if collection:
        items = [p for p in items if p["collectionType"] == collection]
    return 200, {"payload": {"products": [product_v2(state, p) for p in items]}}


def product_by_sku(state, req, sku):
    p = state.product_by_sku.get(sku)
    if p is None:
        raise ApiError(404, "PRD0001", "No product with code %s." % sku)
    return 200, product_v3(state, p, req.base)


def price_history(state, req, product_id):
    p = state.product_by_id.get(product_id) or state.product_by_sku.get(product_id)
    if p is None:
        raise ApiError(404, "PRD0001", "No product %s." % product_id)
    start = (req.arg("dateFrom") or "")[:10]
    end = (req.arg("dateTo") or "9999")[:10]
    today = now().astimezone(LOCAL_ZONE).date()
    # the data gives each price as so many days before today
    dated = sorted(((today - datetime.timedelta(days=h["daysAgo"])).isoformat(), h["price"])
                   for h in p.get("priceHistory", []))
    return 200, [{"price": price} for day, price in dated if start <= day <= end]


def make_your_own(state, req):
    return 200, {"payload": state.make_your_own}


def offers_v3(state, req):
    items = [o for o in state.offers]
    ids = [i for v in req.query.get("ids", []) for i in as_list(v)]
    friendly = [i for v in req.query.get("friendlyIds", []) for i in as_list(v)]
    if ids:
        items = [o for o in items if o["_id"] in ids]
    if friendly:
        items = [o for o in items if o.get("friendlyId") in friendly]
    collections = collections_of(req)
    if collections:
        items = [o for o in items if collections & set(o.get("collectionTypes", []))]
    if req.arg("enabledToday") == "true":
        items = [o for o in items if o.get("enabled", True) and state.offer_active(o)]
    if req.arg("available") == "true":
        items = [o for o in items if all(state.product_by_sku[i["sku"]].get("available", True)
                                         for i in o.get("products", []))]
    items = sort_items(items, req.query.get("sort", []), {
        "price": lambda o: offer_price(state, o),
        "name": lambda o: o["name"],
        "position": lambda o: o.get("position", 0),
    })
    if req.arg("onePageResults") == "true":
        chunk, paging = page(items, 0, max(len(items), 1))
    else:
        chunk, paging = page(items, req.arg("pageNumber"), req.arg("pageSize"))
    paging["data"] = [offer_v3(state, o, req.base) for o in chunk]
    return 200, paging


def offer_by_id(state, req, offer_id):
    offer = state.offer_by_id.get(offer_id)
    if offer is None:
        raise ApiError(404, "OFR0001", "No offer %s." % offer_id)
    return 200, offer_v3(state, offer, req.base)


def search_results(state, req):
    scored = search(state, req)
    sort_terms = req.query.get("sort", []) or ["score|desc"]
    score_of = {id(p): s for s, p in scored}
    products = sort_items([p for _, p in scored], sort_terms, dict(product_sort_fields(state), **{
        "score": lambda p: score_of[id(p)],
    }))
    chunk, paging = page(products, req.arg("pageNumber"), req.arg("pageSize"))
    # the categories the matches fall in, best matching first
    by_root = {}
    for score, p in scored:
        root = state.ancestry(p["category"])[0]
        by_root[root["_id"]] = by_root.get(root["_id"], 0) + score
    words = fold(req.arg("term") or "").split()
    matching_offers = [o for o in state.offers if o.get("enabled", True) and state.offer_active(o)
                       and words and all(w in fold(o["name"]) or any(
                           w in fold(state.product_by_sku[i["sku"]]["name"]) for i in o.get("products", []))
                           for w in words)]
    paging["categories"] = [
        {"score": float(score), "category": {"_id": cid, "name": state.category_by_id[cid]["name"]}}
        for cid, score in sorted(by_root.items(), key=lambda kv: -kv[1])]
    paging["data"] = {
        "offers": [offer_v3(state, o, req.base) for o in matching_offers] if paging["pageNumber"] == 0 else [],
        "products": [product_v3(state, p, req.base) for p in chunk],
    }
    return 200, paging


def suggestion(p, base, is_offer=False):
    return {
        "id": p["sku"],
        "image": {"baseUrl": base + "/images/products/", "primary": "1x@" + p["sku"] + ".png"},
        "title": p["name"],
        "description": p.get("quantity"),
        "slug": p.get("slug", p["sku"]),
        "isOffer": is_offer,
    }


def search_suggestions(state, req):
    words = fold(req.arg("term") or "").split()
    if not words:
        return 200, {"categories": [], "suggestedProducts": [], "catalogProducts": []}
    scored = sorted(search(state, req), key=lambda sp: -sp[0])
    categories = []
    seen = set()
    for c in state.categories:
        if all(w in fold(c["name"]) for w in words) and c["_id"] not in seen:
            seen.add(c["_id"])
            categories.append({"term": req.arg("term"), "category": {"_id": c["_id"], "name": c["name"]},
                               "previouslySearched": False})
    ordered = set()
    if req.account is not None:
        ordered = {line["sku"] for o in state.orders if o["userId"] == req.account["id"]
                   for line in o["products"]}
    suggested = [suggestion(p, req.base, state.product_offer(p) is not None)
                 for _, p in scored if p["sku"] in ordered][:5]
    catalog = [suggestion(p, req.base, state.product_offer(p) is not None)
               for _, p in scored if p["sku"] not in ordered][:8]
    return 200, {"categories": categories[:5], "suggestedProducts": suggested, "catalogProducts": catalog}


# ---------------------------------------------------------------- lists

def user_lists(state, account):
    mine = [lst for lst in state.lists.values() if lst["userId"] == account["id"]]
    return sorted(mine, key=lambda lst: (lst["type"] != "favorites", lst["createdAt"]))


def suggested_list(state, account):
    """The smart list: what the user has ordered, most often first."""
    counts = {}
    for order in state.orders:
        if order["userId"] == account["id"]:
            for line in order["products"]:
                counts[line["sku"]] = counts.get(line["sku"], 0) + 1
    if not counts:
        return None
    top = max(counts.values())
    products = [{"sku": sku, "probability": round(n / float(top), 2)}
                for sku, n in sorted(counts.items(), key=lambda kv: -kv[1])]
    return {"id": "suggested-" + account["id"], "userId": account["id"], "label": "Προτάσεις για εσάς",
            "type": "suggested", "products": products, "createdAt": 0}


def list_response(lst):
    return {"_id": lst["id"], "label": lst["label"], "type": lst["type"], "userId": lst["userId"],
            "products": [{"probability": p["probability"], "sku": p["sku"]} for p in lst["products"]]}


def new_list(state, account, label, list_type="user-defined"):
    lst = {"id": new_id(), "userId": account["id"], "label": label, "type": list_type,
           "products": [], "createdAt": now_ms()}
    state.lists[lst["id"]] = lst
    return lst


def find_list(state, account, list_id):
    if list_id == "suggested-" + account["id"]:
        found = suggested_list(state, account)
    else:
        found = state.lists.get(list_id)
    if found is None or found["userId"] != account["id"]:
        raise ApiError(404, "LST0001", "No such list.")
    return found


def get_lists(state, req):
    account = req.require_account()
    preview = int(req.arg("withProductPreviewCount") or 0)
    lists = user_lists(state, account)
    smart = suggested_list(state, account)
    if smart is not None:
        lists.append(smart)
    out = []
    for lst in lists:
        entry = list_response(lst)
        del entry["userId"]
        entry["numberOfListProducts"] = len(lst["products"])
        entry["productsPreview"] = [product_v3(state, state.product_by_sku[p["sku"]], req.base)
                                    for p in lst["products"][:preview]]
        out.append(entry)
    return 200, out


def create_list(state, req):
    account = req.require_account()
    label = ((req.json or {}).get("label") or "").strip()
    if not label:
        raise ApiError(400, "LST0002", "A list needs a name.")
    if any(lst["label"] == label for lst in user_lists(state, account)):
        raise ApiError(409, "LST0003", "There is already a list named %s." % label)
    return 200, list_response(new_list(state, account, label))


def rename_list(state, req, list_id):
    account = req.require_account()
    lst = find_list(state, account, list_id)
    label = ((req.json or {}).get("label") or "").strip()
    if lst["type"] != "user-defined":
        raise ApiError(400, "LST0004", "This list cannot be renamed.")
    if not label:
        raise ApiError(400, "LST0002", "A list needs a name.")
    lst["label"] = label
    return 200, list_response(lst)


def delete_list(state, req, list_id):
    account = req.require_account()
    lst = find_list(state, account, list_id)
    if lst["type"] != "user-defined":
        raise ApiError(400, "LST0005", "This list cannot be deleted.")
    del state.lists[list_id]
    return 204, None


def update_list(state, req, list_id):
    account = req.require_account()
    lst = find_list(state, account, list_id)
    if lst["type"] == "suggested":
        raise ApiError(400, "LST0004", "This list is made from your orders.")
    body = req.json or {}
    action = body.get("action")
    skus = body.get("products") or []
    unknown = [s for s in skus if s not in state.product_by_sku]
    if unknown:
        raise ApiError(404, "PRD0001", "No product with code %s." % ", ".join(unknown))
    if action == "add":
        for sku in skus:
            if all(p["sku"] != sku for p in lst["products"]):
                lst["products"].append({"sku": sku, "probability": 1.0})
    elif action == "remove":
        lst["products"] = [p for p in lst["products"] if p["sku"] not in skus]
    else:
        raise ApiError(400, "LST0006", "Unknown list action %s." % action)
    return 200, list_response(lst)


def list_products(state, req, list_id):
    account = req.require_account()
    lst = find_list(state, account, list_id)
    items = [state.product_by_sku[p["sku"]] for p in lst["products"]]
    items = sort_items(items, req.query.get("sort", []), product_sort_fields(state))
    chunk, paging = page(items, req.arg("pageNumber"), req.arg("pageSize"))
    paging["maxResults"] = len(items)
    paging["data"] = [product_v3(state, p, req.base) for p in chunk]
    return 200, paging


ROUTES = [
    ("GET", r"/api/v3/categories", root_categories),
    ("GET", r"/api/v3/categories/product-stats", category_stats),
    ("GET", r"/api/v2/categories/tree", category_tree),
    ("GET", r"/api/v2/products", products_v2),
    ("GET", r"/api/v2/products/configuration", make_your_own),
    ("GET", r"/api/v3/products", products_v3),
    ("GET", r"/api/v3/products/search", search_results),
    ("GET", r"/api/v3/products/search/suggestions", search_suggestions),
    ("GET", r"/api/v3/products/by-sku/([^/]+)", product_by_sku),
    ("GET", r"/api/v3/products/([^/]+)/date-prices", price_history),
    ("GET", r"/api/v3/offers", offers_v3),
    ("GET", r"/api/v3/offers/([^/]+)", offer_by_id),
    ("GET", r"/api/v3/lists", get_lists),
    ("POST", r"/api/v3/lists", create_list),
    ("PATCH", r"/api/v3/lists/([^/]+)", rename_list),
    ("DELETE", r"/api/v3/lists/([^/]+)", delete_list),
    ("PUT", r"/api/v3/lists/([^/]+)/products", update_list),
    ("GET", r"/api/v3/lists/([^/]+)/products", list_products),
]
