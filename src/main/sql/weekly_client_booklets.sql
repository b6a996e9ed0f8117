-- weekly_client_booklets.db: what the user keeps on the device, as SQLClientHelper stores and
-- reads it. build-resources.sh builds the database from this file into the app's
-- assets/databases/.

PRAGMA user_version = 1; -- SQLClientHelper.DB_VERSION

-- Downloaded media and books. file_type: 0 video, 1 audio, 2 book (Constants.TYPE_*).
-- lang_code is the language of a book as its native name.
CREATE TABLE downloads (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    media_id INTEGER,
    file_type INTEGER,
    file_name TEXT,
    file_image TEXT,
    lang_code TEXT,
    native_name TEXT,
    total_pages TEXT,
    duration TEXT,
    url TEXT
);

-- Books the user has read.
CREATE TABLE listening (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    book_id INTEGER,
    is_read INTEGER DEFAULT 0
);
