-- weekly_server_booklets.db: the book service's books and pamphlets as SQLServerHelper stores and
-- reads them, with the languages and personnel its joins need. build-resources.sh builds the
-- database from this file into the app's assets/databases/.
--
-- book_in_languages and pamphlets_in_languages are also read by column position
-- (getUrlBookDownload and the cover URLs read 1 book_id, 2 book_jild_no, 3 language_code,
-- 6 normal_name and 19 created_date): keep the order of their first twenty columns.
-- Dates are text, "yyyy-MM-dd HH:mm:ss", as Common.getTimeStamp writes them.

PRAGMA user_version = 5; -- SQLServerHelper.DB_VERSION

CREATE TABLE languages (
    locale TEXT PRIMARY KEY,
    normal_name TEXT NOT NULL,
    native_name TEXT NOT NULL
);

-- Writers and publishers of books; publishers of pamphlets.
CREATE TABLE personnel (
    id INTEGER PRIMARY KEY,
    personnel_name TEXT NOT NULL
);

-- Writers of pamphlets.
CREATE TABLE pamphlets_personnel (
    id INTEGER PRIMARY KEY,
    personnel_name TEXT NOT NULL
);

-- One row per book in one language (id); book_id is the book in all its languages.
CREATE TABLE book_in_languages (
    id INTEGER PRIMARY KEY,
    book_id INTEGER,
    book_jild_no INTEGER,
    language_code TEXT,
    writer_id INTEGER,
    publisher_id INTEGER,
    normal_name TEXT,
    native_name TEXT,
    roman_name TEXT,
    description TEXT,
    reading_type TEXT,
    read_count INTEGER,
    total_pages INTEGER,
    isbn_number TEXT,
    rating REAL,
    is_featured INTEGER,
    is_upcoming INTEGER,
    modified_date TEXT,
    published_date TEXT,
    created_date TEXT,
    is_enabled INTEGER,
    recommended_book INTEGER,
    muharram INTEGER,
    safar INTEGER,
    rabi_al_awwal INTEGER,
    rabi_al_thani INTEGER,
    jumada_al_awwal INTEGER,
    jumada_al_thani INTEGER,
    rajab INTEGER,
    shaban INTEGER,
    ramadan INTEGER,
    shawwal INTEGER,
    zul_qadah INTEGER,
    zul_hijjah INTEGER,
    app_id INTEGER,
    read_book_date TEXT,
    orderBy INTEGER
);

-- Same layout as book_in_languages, then the pamphlet's own columns.
CREATE TABLE pamphlets_in_languages (
    id INTEGER PRIMARY KEY,
    book_id INTEGER,
    book_jild_no INTEGER,
    language_code TEXT,
    writer_id INTEGER,
    publisher_id INTEGER,
    normal_name TEXT,
    native_name TEXT,
    roman_name TEXT,
    description TEXT,
    reading_type TEXT,
    read_count INTEGER,
    total_pages INTEGER,
    isbn_number TEXT,
    rating REAL,
    is_featured INTEGER,
    is_upcoming INTEGER,
    modified_date TEXT,
    published_date TEXT,
    created_date TEXT,
    is_enabled INTEGER,
    recommended_book INTEGER,
    muharram INTEGER,
    safar INTEGER,
    rabi_al_awwal INTEGER,
    rabi_al_thani INTEGER,
    jumada_al_awwal INTEGER,
    jumada_al_thani INTEGER,
    rajab INTEGER,
    shaban INTEGER,
    ramadan INTEGER,
    shawwal INTEGER,
    zul_qadah INTEGER,
    zul_hijjah INTEGER,
    app_id INTEGER,
    read_book_date TEXT,
    orderBy INTEGER,
    showorder INTEGER,
    category_id INTEGER
);

-- Category links, by book_id (all languages of a book).
CREATE TABLE book_category (
    cate_id INTEGER,
    book_id INTEGER
);

CREATE TABLE pamphlets_category (
    cate_id INTEGER,
    pamphlet_id INTEGER
);

-- Audio of a book_in_languages row (book_id is that row's id).
CREATE TABLE audio_resala (
    book_id INTEGER
);

INSERT INTO languages (locale, normal_name, native_name) VALUES
    ('ur', 'Urdu', 'اردو'),
    ('en', 'English', 'English'),
    ('ar', 'Arabic', 'العربية');

INSERT INTO personnel (id, personnel_name) VALUES
    (1, 'Mufti Muhammad Qasim'),
    (2, 'Maktaba tul Ilm');

INSERT INTO pamphlets_personnel (id, personnel_name) VALUES
    (1, 'Mufti Muhammad Qasim');
