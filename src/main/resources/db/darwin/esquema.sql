-- Esquema de la base de datos del archivo Darwin (PostgreSQL).
-- Tablas que usan las clases db.darwin.*Access y la vista principal que une las observaciones
-- con los nombres de sus objetos y con las tablas de consulta.

CREATE TABLE catalog (
  cat_id    varchar(16) PRIMARY KEY,
  cat_name  varchar(80)
);

CREATE TABLE objclass (
  cat_id    varchar(16) REFERENCES catalog,
  ocl_id    varchar(16),
  ocl_name  varchar(80),
  PRIMARY KEY (cat_id, ocl_id)
);

CREATE TABLE objtype (
  cat_id    varchar(16),
  ocl_id    varchar(16),
  oty_id    varchar(16),
  oty_name  varchar(80),
  PRIMARY KEY (cat_id, ocl_id, oty_id),
  FOREIGN KEY (cat_id, ocl_id) REFERENCES objclass
);

-- nam_noblanks: el nombre sin espacios y en mayusculas, que es con el que se busca.
CREATE TABLE name (
  nam_id        integer PRIMARY KEY,
  nam_noblanks  varchar(80),
  nam_upper     varchar(80),
  nam_blanks    varchar(80)
);

-- onam_princ: el nombre principal del objeto.
CREATE TABLE object_name (
  obj_id      integer,
  nam_id      integer REFERENCES name ON DELETE CASCADE,
  onam_princ  boolean NOT NULL DEFAULT false,
  PRIMARY KEY (obj_id, nam_id)
);

CREATE TABLE observatory (
  otry_id     varchar(16) PRIMARY KEY,
  otry_abrev  varchar(16),
  otry_name   varchar(80)
);

CREATE TABLE telescope (
  tel_id     varchar(16) PRIMARY KEY,
  tel_abrev  varchar(16),
  tel_name   varchar(80)
);

CREATE TABLE instrument (
  ins_id     varchar(16) PRIMARY KEY,
  ins_abrev  varchar(16),
  ins_name   varchar(80)
);

CREATE TABLE obstype (
  obt_id    varchar(16) PRIMARY KEY,
  obt_name  varchar(80)
);

CREATE TABLE privilege (
  priv_id    varchar(16) PRIMARY KEY,
  priv_name  varchar(80)
);

CREATE TABLE observation (
  obj_id       integer,
  obs_id       integer,
  otry_id      varchar(16) REFERENCES observatory,
  tel_id       varchar(16) REFERENCES telescope,
  ins_id       varchar(16) REFERENCES instrument,
  obt_id       varchar(16) REFERENCES obstype,
  priv_id      varchar(16) REFERENCES privilege,
  obs_ingest   timestamp,
  obs_ra       double precision,
  obs_de       double precision,
  obs_ha       double precision,
  obs_equinox  double precision,
  obs_raicrs   double precision,
  obs_deicrs   double precision,
  obs_initime  timestamp,
  obs_endtime  timestamp,
  obs_exptime  double precision,
  obs_hjdmid   double precision,
  obs_iniutc   double precision,
  obs_endutc   double precision,
  obs_lst      double precision,
  obs_azstart  double precision,
  obs_azend    double precision,
  obs_elstart  double precision,
  obs_elend    double precision,
  obs_hastart  double precision,
  obs_haend    double precision,
  PRIMARY KEY (obj_id, obs_id)
);

-- Una fila por observacion y nombre de su objeto.
CREATE VIEW principal AS
  SELECT obs.obj_id, obs.obs_id, obs.otry_id, obs.tel_id, obs.ins_id, obs.obt_id, obs.priv_id,
         obt.obt_name, nam.nam_blanks, nam.nam_noblanks, onam.onam_princ,
         obs.obs_raicrs, obs.obs_deicrs, obs.obs_initime, obs.obs_endtime, obs.obs_exptime,
         otry.otry_abrev, tel.tel_abrev, ins.ins_abrev, priv.priv_name
    FROM observation obs
    JOIN object_name onam ON onam.obj_id = obs.obj_id
    JOIN name nam ON nam.nam_id = onam.nam_id
    LEFT JOIN obstype obt ON obt.obt_id = obs.obt_id
    LEFT JOIN observatory otry ON otry.otry_id = obs.otry_id
    LEFT JOIN telescope tel ON tel.tel_id = obs.tel_id
    LEFT JOIN instrument ins ON ins.ins_id = obs.ins_id
    LEFT JOIN privilege priv ON priv.priv_id = obs.priv_id;
